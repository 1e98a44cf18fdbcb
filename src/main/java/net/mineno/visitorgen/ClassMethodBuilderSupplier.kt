/*
 * Hands out class method builders; by default a method is not an override and has a null return
 * type.
 */
package net.mineno.visitorgen

interface ClassMethodBuilderSupplier {
    fun newMethod(
            visibility: Visibility,
            name: String,
            args: List<ArgSpec>,
            override: Boolean = false,
            returnType: String? = null
    ): ClassBuilder.MethodBuilder
}
