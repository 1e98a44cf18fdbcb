/*
 * Turns each .java file directly inside a directory into a class spec built from the file's base
 * name.
 */
package net.mineno.visitorgen

import java.io.File

open class DirectoryVisitableGenerator(private val directory: String) : () -> Collection<ClassSpec> {
    override fun invoke(): List<ClassSpec> {
        val dir = File(directory)
        // A missing path or a plain file gives an empty list rather than an error.
        if (!dir.isDirectory) return emptyList()

        return dir.listFiles { file ->
            file.isFile && file.extension == "java"
        }.map { it.nameWithoutExtension }.map { ClassSpec(it) }
    }
}
