/*
 * Builds a class on top of TypeBuilder and hands out method builders through newMethod. Each
 * MethodBuilder records single-line statements tagged with the current indent depth. end() then
 * appends the finished MethodSpec to the enclosing builder's methods, so statements must be
 * written between newMethod and end.
 */
package net.mineno.visitorgen

import java.util.LinkedList

class ClassBuilder(packageName: String, typeName: String,
                   visibility: Visibility = Visibility.PUBLIC,
                   indentation: String = "    ")
    : TypeBuilder(packageName, TypeKind.CLASS, typeName, visibility, indentation),
        ClassMethodBuilderSupplier {

    /**
     * Redeclared public so callers holding a ClassBuilder can add implemented interfaces.
     */
    public override fun addImplements(classSpec: ClassSpec) {
        super.addImplements(classSpec)
    }

    override fun newMethod(visibility: Visibility, name: String, args: List<ArgSpec>,
                           override: Boolean, returnType: String?)
            = MethodBuilder(visibility, name, args, override, returnType)

    inner class MethodBuilder(
            private val visibility: Visibility,
            private val name: String,
            private val args: List<ArgSpec>,
            private val override: Boolean,
            private val returnType: String?) {

        // Each entry keeps the indent depth that was current when it was written; end() copies
        // this list with toList.
        private val lines: MutableList<Line> = LinkedList<Line>()
        private var indentation = 0

        fun writeln(line: String): MethodBuilder {
            // Embedded newlines are rejected so that each stored Line holds exactly one line of
            // text at one depth.
            if ('\n' in line) throw IllegalArgumentException("Must be a single line.")
            lines += Line(indentation, line)
            return this
        }

        fun indent() = this.apply { indentation++ }

        fun unindent() = this.apply {
            // Depth never drops below zero, so an unindent without a matching indent fails here.
            if (indentation == 0) throw IllegalStateException()
            indentation--
        }

        fun end() {
            // Every indent must be matched by an unindent before the method can be stored.
            if (indentation > 0) throw IllegalStateException(
                    "Must unindent to indentation level 0")

            // As an inner class this writes to the outer builder's methods, and calling end twice
            // adds the method twice.
            methods += MethodSpec(
                    visibility.code, name, args, override, returnType, lines.toList())
        }
    }
}
