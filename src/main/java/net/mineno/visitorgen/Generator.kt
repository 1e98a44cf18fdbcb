/*
 * Generates Java source for a visitor interface and its implementation classes into a package
 * directory. A Builder collects and validates settings, and build() creates the Generator.
 * generate() then makes sure the package directory exists, writes the interface with one visit
 * method per visitable type, and writes one class per implementation generator. The visitable list
 * is produced once and shared by the interface and every implementation, so all files declare the
 * same visit methods.
 */
package net.mineno.visitorgen

import java.io.File
import java.io.IOException
import java.util.logging.Logger

class Generator private constructor(
    private val indentation: String,
    private val packageName: String,
    private val visitorName: String,
    private val visitableGenerator: () -> Collection<ClassSpec>,
    private val implementationGenerators: Collection<ImplementationGenerator>,
    outputDir: File,
    private val overwriteExisting: Boolean
) {

    /**
     * Dots in the package name become path separators, so package "a.b" under outputDir "src"
     * gives the directory src/a/b.
     */
    private val outputPackageDir = File(outputDir, packageName.replace('.', '/'))
    /**
     * The visitable generator function runs at most once, on first access, and its result is
     * copied into a list that every generated file reuses.
     */
    private val visitables by lazy { visitableGenerator().toList() }

    private fun writeToFile(typeName: String, content: String) {
        val file = File(outputPackageDir, "$typeName.java")
        // An existing file is replaced whole by writeText only when overwriteExisting is true;
        // otherwise it is left untouched and a warning is logged.
        if (!file.exists() || overwriteExisting) {
            file.writeText(content)
        } else {
            Logger.getLogger(Generator::class.java.name).warning("Did not overwrite existing file ${file.name}")
        }
    }

    private fun generateVisitorInterface(): String {
        val builder = InterfaceBuilder(packageName, visitorName, indentation = indentation)
        // Each visitable type gets an import and a visit overload whose single parameter is named
        // by that type's varName.
        visitables.forEach {
            builder.addImport(it)
            builder.newMethod(
                name = "visit",
                args = listOf(ArgSpec(it, it.varName))
            )
        }
        return builder.toString()
    }

    private fun generateImplementation(implementationGenerator: ImplementationGenerator): String {
        val builder = ClassBuilder(
            packageName = packageName,
            typeName = implementationGenerator.name,
            visibility = implementationGenerator.visibility,
            indentation = indentation
        )
        implementationGenerator.neededImports.forEach {
            builder.addImport(it)
        }
        // Every implementation implements the visitor interface, which is written to the same
        // package.
        builder.addImplements(ClassSpec(packageName, visitorName))
        visitables.forEach {
            builder.addImport(it)

            // Each visit method is public and marked override, matching the interface's method of
            // the same signature. generateBody fills the open method, and end() must be called
            // after it to close the method before the next one starts.
            val methodBuilder = builder.newMethod(
                visibility = Visibility.PUBLIC,
                name = "visit",
                args = listOf(
                    ArgSpec(it, it.varName)
                ),
                override = true
            )
            implementationGenerator.generateBody(it, methodBuilder)
            methodBuilder.end()
        }
        // Extra methods are added only after all visit methods, so they appear last in the class.
        implementationGenerator.generateAdditionalMethods(builder)
        return builder.toString()
    }

    @Throws(IOException::class)
    fun generate() {
        // The directory check runs before any file is written. A path that exists but is not a
        // directory, or a failed mkdirs, raises IOException and nothing is generated.
        if (outputPackageDir.exists()) {
            if (!outputPackageDir.isDirectory) {
                throw IOException("outputDir exists but is not a directory")
            }
        } else {
            if (!outputPackageDir.mkdirs()) {
                throw IOException("Could not create outputDir ${outputPackageDir.name}")
            }
        }

        // The interface is written first, then each implementation in the order of the collection.
        writeToFile(visitorName, generateVisitorInterface())
        implementationGenerators.forEach {
            writeToFile(it.name, generateImplementation(it))
        }
    }

    /**
     * packageName is required, as is exactly one of visitables or visitableGenerator; every other
     * setting has a default.
     */
    class Builder {
        private var indentation: String = "    "

        fun indentation(indentation: String): Builder {
            this.indentation = indentation
            return this
        }

        private var packageName: String? = null
            set(value) {
                // The setter rejects null or blank values, and packageName() also rejects blank
                // input before assigning.
                if (value.isNullOrBlank()) throw IllegalArgumentException()
                field = value
            }

        fun packageName(packageName: String): Builder {
            if (packageName.isBlank()) throw IllegalArgumentException()
            this.packageName = packageName
            return this
        }

        private var visitorName: String = "Visitor"
            set(value) {
                if (value.isBlank()) throw IllegalArgumentException()
                field = value
            }

        fun visitorName(visitorName: String): Builder {
            this.visitorName = visitorName
            return this
        }

        /**
         * Setting this to null drops the default implementation from the output.
         */
        private var defaultVisitorName: String? = "DefaultVisitor"
            set(value) {
                if (value != null && value.isBlank()) throw IllegalArgumentException()
                field = value
            }

        fun defaultVisitorName(defaultVisitorName: String?): Builder {
            this.defaultVisitorName = defaultVisitorName
            return this
        }

        private var visitables: List<ClassSpec>? = null
            set(value) {
                if (value == null) throw IllegalArgumentException()
                // Whichever of visitables and visitableGenerator is set second throws
                // IllegalStateException.
                if (visitableGenerator != null) throw IllegalStateException(
                    "You may only set visitables or visitableGenerator"
                )
                field = value.toList()
            }

        fun visitables(visitables: List<ClassSpec>): Builder {
            this.visitables = visitables
            return this
        }

        private var visitableGenerator: (() -> Collection<ClassSpec>)? = null
            set(value) {
                if (value == null) throw IllegalArgumentException()
                if (visitables != null) throw IllegalStateException(
                    "You may only set visitables or visitableGenerator"
                )
                field = value
            }

        fun visitableGenerator(visitableGenerator: () -> Collection<ClassSpec>): Builder {
            this.visitableGenerator = visitableGenerator
            return this
        }

        private var implementationGenerators: Collection<ImplementationGenerator> = emptyList()

        @Deprecated("Production code should not rely on this method, it will be replaced")
        fun implementationGenerators(implementationGenerators: Collection<ImplementationGenerator>): Builder {
            this.implementationGenerators = implementationGenerators
            return this
        }

        /**
         * This relative path is resolved against the process working directory.
         */
        private var outputDir: File = File("src")

        fun outputDir(outputDir: File): Builder {
            this.outputDir = outputDir
            return this
        }

        private var overwriteExisting: Boolean = true

        fun overwriteExisting(overwriteExisting: Boolean): Builder {
            this.overwriteExisting = overwriteExisting
            return this
        }

        fun build(): Generator {
            return Generator(
                indentation = indentation,
                packageName = packageName ?: throw IllegalStateException("packageName has not been set"),
                visitorName = visitorName,
                visitableGenerator = visitableGenerator ?: (
                    visitables ?: throw IllegalStateException("visitables/visitableGenerator has not been set")
                    ).let { list -> { list } },
                implementationGenerators = defaultVisitorName?.let {
                    // The default implementation is placed before the configured ones; for
                    // example, defaultVisitorName "DefaultVisitor" with [A] gives [DefaultVisitor,
                    // A].
                    sequenceOf<ImplementationGenerator>(DefaultImplementationGenerator(it))
                        .plus(implementationGenerators).toList()
                } ?: implementationGenerators,
                outputDir = outputDir,
                overwriteExisting = overwriteExisting
            )
        }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
