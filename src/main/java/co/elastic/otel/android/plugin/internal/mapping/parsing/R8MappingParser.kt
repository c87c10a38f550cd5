package co.elastic.otel.android.plugin.internal.mapping.parsing

import java.io.BufferedReader

/** A class of an R8 mapping, with its member lines. */
internal class ClassMapping(val original: String, val obfuscated: String) {
  val members = mutableListOf<String>()
}

/** Reads the classes of an R8 mapping in file order. */
internal object R8MappingParser {
  fun parse(reader: BufferedReader) = buildList<ClassMapping> {
    for (line in reader.lineSequence()) {
      val text = line.trim()
      if (text.isEmpty() || text[0] == '#') continue
      val names = text.split(" -> ")
      require(names.size == 2) { "Malformed R8 mapping line: $line" }
      if (line[0].isWhitespace()) last().members += text
      else add(ClassMapping(names[0], names[1].removeSuffix(":")))
    }
  }
}
