/*
 * Pairs a parameter's declared class with its name in a generated method signature.
 */
package net.mineno.visitorgen

data class ArgSpec(val classSpec: ClassSpec, val name: String)
