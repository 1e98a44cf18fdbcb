package net.mineno.visitorgen

/**
 * A finished method. A null returnType is written as void; null lines mean no body at all.
 */
class MethodSpec(
        val visibility: String,
        val name: String,
        val args: List<ArgSpec>,
        val override: Boolean,
        val returnType: String?,
        val lines: List<Line>?)
