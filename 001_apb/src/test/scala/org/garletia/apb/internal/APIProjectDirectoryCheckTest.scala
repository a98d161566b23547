/*
 * Checks that the directory check, reading through a loader rooted at the folder, reports one
 * result for each file that exchange.json names but the folder lacks.
 */
package org.garletia.apb.internal

import org.garletia.apb.client.scala.ProjectFixture
import org.garletia.apb.internal.client.directory.APIProjectDirectoryCheck
import org.garletia.apb.repository.internal.resolvers.fs.RelativeResourceLoader
import org.junit.Assert._
import org.junit.Test

import java.nio.file.{Files, Path}

class APIProjectDirectoryCheckTest {
  private val fixture = new ProjectFixture
  import fixture._

  private def check(dir: Path): Seq[String] =
    // Only validation ids are compared, in report order.
    await(APIProjectDirectoryCheck(new RelativeResourceLoader(dir.toString)).check()).results.map(_.validationId)

  @Test
  def reportsEachMissingFile(): Unit = {
    val dir = Files.createTempDirectory("project")
    // Even with no descriptor, an empty folder still reports a missing main file.
    assertEquals(Seq("missing-main-file"), check(dir))

    write(dir.resolve("exchange.json"),
          """{"main": "api.raml", "instances": [{"gcl": "instances.yaml"}], "documentation": [{"path": "home.md"}]}""")
    assertEquals(Seq("missing-main-file", "missing-instance-file", "missing-documentation-file"), check(dir))

    Seq("api.raml", "instances.yaml", "home.md").foreach(file => write(dir.resolve(file), "x"))
    // Only whether a file exists matters, so writing "x" to each file clears every result.
    assertEquals(Nil, check(dir))
  }
}
