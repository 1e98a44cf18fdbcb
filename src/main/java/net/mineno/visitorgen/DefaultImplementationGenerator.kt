/*
 * Generates implementations whose bodies stay empty, because generateBody writes no lines.
 */
package net.mineno.visitorgen

class DefaultImplementationGenerator(name: String) : ImplementationGenerator(name) {
    override fun generateBody(paramSpec: ClassSpec, methodBuilder: ClassBuilder.MethodBuilder) {
    }

}
