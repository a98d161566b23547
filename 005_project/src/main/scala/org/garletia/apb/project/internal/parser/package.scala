package org.garletia.apb.project.internal

import org.yaml.model.{YMap, YScalar}

package object parser {

  implicit class YMapLocalOps(map: YMap) {

    /**
     * The text of the scalar under the key; None when the key is absent or its value is not a scalar.
     */
    def stringValueFor(key: String): Option[String] =
      map.key(key).map(_.value.value).collect { case scalar: YScalar => scalar.text }
  }
}
