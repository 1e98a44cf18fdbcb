package net.mineno.visitorgen

import kotlin.reflect.KClass

/**
 * Identity is the fully qualified name alone.
 */
class ClassSpec private constructor(
        val packageName: String,
        val simpleName: String,
        val fqName: String) {

    constructor(packageName: String, simpleName: String)
            : this(packageName, simpleName, "$packageName.$simpleName")

    constructor(clazz: KClass<*>): this(clazz.java)

    constructor(clazz: Class<*>): this(
            clazz.`package`.name,
            clazz.simpleName,
            clazz.name
    )

    constructor(fqName: String)
            : this(extractPackage(fqName), extractSimpleName(fqName), fqName)

    val varName: String
        get() {
            val decapitalized = simpleName.decapitalize()
            // Prefixes the original simple name when the decapitalized one is a keyword, so Int
            // becomes aInt.
            return if (decapitalized in keywords) "a$simpleName"
            else decapitalized
        }

    /**
     * Specs with the same fqName are equal, however they were constructed.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ClassSpec) return false
        return other.fqName == fqName
    }

    override fun hashCode() = fqName.hashCode()

    override fun toString() = fqName
}

/**
 * A name with no dot is in the default package, whose name is empty.
 */
private fun extractPackage(fqName: String) = fqName.substringBeforeLast('.', "")

private fun extractSimpleName(fqName: String) = fqName.substringAfterLast('.')

/**
 * Java's reserved words and literals, none of which may name a parameter.
 */
private val keywords = setOf(
        "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class",
        "const", "continue", "default", "do", "double", "else", "enum", "extends", "final",
        "finally", "float", "for", "goto", "if", "implements", "import", "instanceof", "int",
        "interface", "long", "native", "new", "package", "private", "protected", "public",
        "return", "short", "static", "strictfp", "super", "switch", "synchronized", "this",
        "throw", "throws", "transient", "try", "void", "volatile", "while",
        "true", "false", "null")
