/*
 * Exercises the Generator builder end to end, writing into a temp directory that JUnit's
 * per-method instances make fresh for each test. The shared generator() setup targets package out
 * with two visitables from different packages, so both imports and parameter names get checked.
 * The tests cover the default Visitor and DefaultVisitor output and that it compiles, the exact
 * output of a custom implementation generator, keeping existing files, builder validation, and the
 * method builder's line and indent checks.
 */
package net.mineno.visitorgen

import java.io.File
import java.nio.file.Files
import javax.tools.ToolProvider
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class GeneratorTest {
    private val dir: File = Files.createTempDirectory("visitorgen").toFile()

    private fun generator() = Generator.builder().packageName("out").outputDir(dir)
            .visitables(listOf(ClassSpec("a.Foo"), ClassSpec("b.Int")))

    /**
     * Creates missing parent directories first, then returns the File so it can be handed to the
     * compiler.
     */
    private fun write(path: String, text: String) =
            File(dir, path).apply { parentFile.mkdirs(); writeText(text) }

    @Test
    fun writesVisitorAndDefaultVisitorThatCompile() {
        generator().build().generate()

        val visitor = File(dir, "out/Visitor.java").readText()
        // Lowercasing Int would give the Java keyword int, which cannot name a parameter, so the
        // expected name is aInt.
        listOf("import a.Foo;", "import b.Int;", "public interface Visitor {",
                "    void visit(Foo foo);", "    void visit(Int aInt);")
                .forEach { assertTrue(it in visitor, it) }
        val default = File(dir, "out/DefaultVisitor.java").readText()
        listOf("public class DefaultVisitor implements Visitor {",
                "    @Override\n    public void visit(Foo foo) {\n    }",
                "    @Override\n    public void visit(Int aInt) {\n    }")
                .forEach { assertTrue(it in default, it) }

        // The visitables are written as real sources so javac can resolve the generated imports,
        // and exit code 0 means all four files compiled together.
        val sources = listOf(write("a/Foo.java", "package a; public class Foo {}"),
                write("b/Int.java", "package b; public class Int {}"),
                File(dir, "out/Visitor.java"), File(dir, "out/DefaultVisitor.java"))
        // This returns null on a runtime that has no compiler, so the test needs a JDK.
        val javac = ToolProvider.getSystemJavaCompiler()
        assertEquals(0, javac.run(null, null, null, *sources.map { it.path }.toTypedArray()))
    }

    @Test
    fun customImplementationGeneratorWritesItsOwnFile() {
        val printer = object : ImplementationGenerator("Printer") {
            override val neededImports = listOf(ClassSpec("java.util.List"))

            override fun generateBody(paramSpec: ClassSpec, methodBuilder: ClassBuilder.MethodBuilder) {
                methodBuilder.writeln("if (${paramSpec.varName} != null) {").indent()
                        .writeln("System.out.println(${paramSpec.varName});").unindent()
                        .writeln("}")
            }

            override fun generateAdditionalMethods(builder: ClassBuilder) {
                builder.newMethod(Visibility.PUBLIC, "all", emptyList(), returnType = "List<Object>")
                        .writeln("return null;").end()
            }
        }
        // A null default visitor name suppresses DefaultVisitor.java, as the assertion below
        // checks, and the annotation covers a deprecated call in this chain.
        @Suppress("DEPRECATION")
        generator().defaultVisitorName(null).implementationGenerators(listOf(printer))
                .indentation("  ").build().generate()

        assertFalse(File(dir, "out/DefaultVisitor.java").exists())
        // The expected text puts the generator's needed import ahead of the visitable imports, and
        // the extra all method has no @Override because it implements nothing.
        assertEquals("""
            |package out;
            |
            |import java.util.List;
            |import a.Foo;
            |import b.Int;
            |
            |public class Printer implements Visitor {
            |
            |  @Override
            |  public void visit(Foo foo) {
            |    if (foo != null) {
            |      System.out.println(foo);
            |    }
            |  }
            |
            |  @Override
            |  public void visit(Int aInt) {
            |    if (aInt != null) {
            |      System.out.println(aInt);
            |    }
            |  }
            |
            |  public List<Object> all() {
            |    return null;
            |  }
            |}
            |""".trimMargin(), File(dir, "out/Printer.java").readText())
    }

    @Test
    fun existingFileIsKeptWhenNotOverwriting() {
        // The placeholder Visitor.java must stay unchanged, while DefaultVisitor.java, which was
        // absent, is still written.
        val visitor = write("out/Visitor.java", "kept")
        generator().overwriteExisting(false).build().generate()
        assertEquals("kept", visitor.readText())
        assertTrue(File(dir, "out/DefaultVisitor.java").exists())
    }

    @Test
    fun builderRejectsMissingPackageAndBothVisitableSources() {
        // Building with no package name fails with IllegalStateException.
        assertThrows(IllegalStateException::class.java) {
            Generator.builder().visitables(emptyList()).build()
        }
        // Setting visitableGenerator after visitables fails right away, before build is ever
        // called.
        assertThrows(IllegalStateException::class.java) {
            generator().visitableGenerator { emptyList() }
        }
    }

    @Test
    fun methodBuilderKeepsLinesSingleAndIndentsBalanced() {
        val method = ClassBuilder("out", "Impl").newMethod(Visibility.PUBLIC, "run", emptyList())
        // writeln refuses embedded newlines, unindent refuses to go below level zero, and end
        // refuses to close while an indent is still open.
        assertThrows(IllegalArgumentException::class.java) { method.writeln("a;\nb;") }
        assertThrows(IllegalStateException::class.java) { method.unindent() }
        method.indent()
        assertThrows(IllegalStateException::class.java) { method.end() }
    }
}
