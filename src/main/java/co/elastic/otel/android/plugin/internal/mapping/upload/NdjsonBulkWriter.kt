/*
 * Turns class mappings into `_bulk` NDJSON: for each class, the shared index action line, then a
 * document with both names and the member lines.
 */
package co.elastic.otel.android.plugin.internal.mapping.upload

import co.elastic.otel.android.plugin.internal.mapping.parsing.ClassMapping
import groovy.json.JsonOutput.toJson
import java.io.Writer

/** Writes class mappings as an Elasticsearch `_bulk` body. */
internal object NdjsonBulkWriter {
  fun write(writer: Writer, index: String, mappings: List<ClassMapping>) {
    val action = toJson(mapOf("index" to mapOf("_index" to index)))
    for (mapping in mappings) with(mapping) {
      val document = mapOf("original" to original, "obfuscated" to obfuscated, "members" to members)
      // Every line ends in a newline, including the last one.
      writer.write("$action\n${toJson(document)}\n")
    }
  }
}
