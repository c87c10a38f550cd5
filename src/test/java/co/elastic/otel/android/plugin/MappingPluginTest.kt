/*
 * Drives the task through main in a temporary project, first with no mapping and then with a small
 * one.
 */
package co.elastic.otel.android.plugin

import java.io.File
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class MappingPluginTest {
  @TempDir lateinit var dir: File

  @Test
  fun generatesBulkBody() {
    val run = { main(arrayOf(dir.path)) }
    val mapping = File(dir, "build/outputs/mapping/release/mapping.txt")
    val body = File(dir, "build/bulk-request-body.ndjson")
    mapping.parentFile.mkdirs()
    // A stale body lets the test check that the failing run removes it.
    body.writeText("old")
    assertTrue(assertThrows(Exception::class.java, run).message!!.startsWith("No R8 mapping file"))
    assertFalse(body.exists())

    // The comment and blank lines are skipped, and the indented member joins x.Foo, which leaves
    // x.Bar's members empty.
    mapping.writeText("# compiler: R8\nx.Foo -> a.a:\n    int count -> a\n\nx.Bar -> a.b:\n")
    run()
    assertEquals("""{"index":{"_index":"android-mapping"}}
{"original":"x.Foo","obfuscated":"a.a","members":["int count -> a"]}
{"index":{"_index":"android-mapping"}}
{"original":"x.Bar","obfuscated":"a.b","members":[]}
""", body.readText())
  }
}
