/*
 * Collects a Java type's imports, implemented interfaces and methods, and renders the source on
 * each toString call from whatever has been added so far. Subclasses append to methods directly
 * and register interfaces through addImplements, which also passes each interface through the
 * package filter in addImport.
 */
package net.mineno.visitorgen

/**
 * Collects a Java type's imports, implemented types and methods, and renders its source with
 * toString().
 */
abstract class TypeBuilder(
        private val packageName: String,
        private val kind: TypeKind,
        private val typeName: String,
        private val visibility: Visibility,
        private val indentation: String) {

    /**
     * Linked sets keep first-added order and write an equal ClassSpec only once, so repeated
     * imports or interfaces never produce duplicate lines.
     */
    private val imports = LinkedHashSet<ClassSpec>()
    private val implements = LinkedHashSet<ClassSpec>()
    protected val methods: MutableList<MethodSpec> = ArrayList()

    /**
     * Classes in the default package cannot be imported, and those in this type's own package
     * need no import.
     */
    fun addImport(classSpec: ClassSpec) {
        if (classSpec.packageName.isNotEmpty() && classSpec.packageName != packageName) {
            imports += classSpec
        }
    }

    protected open fun addImplements(classSpec: ClassSpec) {
        addImport(classSpec)
        implements += classSpec
    }

    override fun toString() = buildString {
        append("package $packageName;\n\n")
        imports.forEach { append("import ${it.fqName};\n") }
        if (imports.isNotEmpty()) append('\n')

        append("${visibility.code} ${kind.code} $typeName")
        if (implements.isNotEmpty()) {
            // Simple names are enough here because addImplements already imported each interface
            // that needed an import.
            append(implements.joinToString(", ", " implements ") { it.simpleName })
        }
        append(" {\n")
        methods.forEach { method ->
            append('\n')
            if (method.override) append("$indentation@Override\n")
            // Interface methods carry an empty visibility, which the filter below drops, so they
            // render as "void visit(Foo foo);".
            val modifiers = listOf(method.visibility, method.returnType ?: "void")
            append(indentation)
            append(modifiers.filter { it.isNotEmpty() }.joinToString(" "))
            append(" ${method.name}(")
            append(method.args.joinToString(", ") { "${it.classSpec.simpleName} ${it.name}" })
            append(')')
            val lines = method.lines
            // Null lines give an abstract declaration ending in a semicolon, while an empty list
            // still renders an empty braced body.
            if (lines == null) {
                append(";\n")
            } else {
                append(" {\n")
                lines.forEach {
                    // Bodies sit two units in from the type, so with indentation "  " a level-0
                    // line gets four spaces and a level-1 line six.
                    append(indentation.repeat(it.indentation + 2)).append(it.text).append('\n')
                }
                append("$indentation}\n")
            }
        }
        append("}\n")
    }
}
