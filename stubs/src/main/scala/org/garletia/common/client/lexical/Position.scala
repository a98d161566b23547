// Stand-in for the maker's common library, written from this project's calls.
package org.garletia.common.client.lexical

/** A line and column in a source text. */
case class Position(line: Int, column: Int)

object Position {
  val ZERO: Position = Position(0, 0)
}
