package net.mineno.visitorgen

/**
 * An access modifier, with the keyword it is written as in Java.
 */
enum class Visibility(val code: String) {
    PUBLIC("public")
}
