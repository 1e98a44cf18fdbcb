package net.mineno.visitorgen

/**
 * One line of a method body, with its indentation level below the method's own.
 */
data class Line(val indentation: Int, val text: String)
