package net.mineno.visitorgen

/**
 * Generates one implementation of the visitor, a class of the given name.
 */
abstract class ImplementationGenerator(val name: String) {
    open val visibility: Visibility = Visibility.PUBLIC

    open val neededImports: Collection<ClassSpec> = emptyList()

    /**
     * Fills the body of the visit method for paramSpec; the caller ends the method.
     */
    abstract fun generateBody(paramSpec: ClassSpec, methodBuilder: ClassBuilder.MethodBuilder)

    /**
     * Called after all visit methods are written. Does nothing by default.
     */
    open fun generateAdditionalMethods(builder: ClassBuilder) {
    }
}
