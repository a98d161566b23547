// Stand-in for the outside YAML library, written from this project's calls.
package org.yaml.model

/** Thrown on text that is not valid YAML, and when a node is read as a kind it is not. */
class YException(message: String) extends RuntimeException(message)
