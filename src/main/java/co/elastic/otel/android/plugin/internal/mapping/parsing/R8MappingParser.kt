package co.elastic.otel.android.plugin.internal.mapping.parsing

import java.io.BufferedReader

/**
 * One class of an R8 mapping: its original and obfuscated names and its member lines.
 */
internal class ClassMapping(val original: String, val obfuscated: String) {
  val members = mutableListOf<String>()
}

/**
 * Reads the class mappings of an R8 mapping file in file order.
 */
internal object R8MappingParser {

  fun parse(reader: BufferedReader): List<ClassMapping> {
    val mappings = mutableListOf<ClassMapping>()
    reader.forEachLine { line ->
      val text = line.trim()
      if (text.isEmpty() || text.startsWith("#")) return@forEachLine
      val parts = text.split(" -> ")
      require(parts.size == 2) { "Malformed R8 mapping line: $line" }
      if (line[0].isWhitespace()) {
        mappings.last().members += text
      } else {
        mappings += ClassMapping(parts[0], parts[1].removeSuffix(":"))
      }
    }
    return mappings
  }
}
