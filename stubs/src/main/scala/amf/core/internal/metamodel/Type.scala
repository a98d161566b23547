// Stand-in for the outside AMF modelling framework, written from this project's calls.
package amf.core.internal.metamodel

/** The kind of value a field holds. */
trait Type

/** An object-valued type. */
trait Obj extends Type

object Type {
  object Str    extends Type
  object Double extends Type
  object Any    extends Type

  case class Array(element: Type) extends Type
}
