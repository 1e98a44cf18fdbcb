package net.mineno.visitorgen

/**
 * The kind of a generated type, with the keyword it is declared with in Java.
 */
enum class TypeKind(val code: String) {
    CLASS("class"),
    INTERFACE("interface")
}
