/*
 * Gradle task that uploads Maven publications to S3. For each publication named in publications,
 * it gathers the publication's artifacts, the generated POM and, optionally, the Gradle module
 * metadata file. It stages them in the task's temporary directory, both as a flat maven folder and
 * as an artifactId-all.zip bundle, which also holds a zip of native debug objects when they exist.
 * It then copies that directory to S3 with the aws CLI. The call path is upload, then
 * collectArtifacts, then prepareFilesAndUpload, then syncWithS3, with the destination built by
 * uploadUrl. Unless override is set, the upload is refused if the target version folder already
 * lists any items.
 */
package com.mapbox.sdkregistry.tasks

import com.mapbox.sdkregistry.SDKRegistryExtension
import com.mapbox.sdkregistry.tasks.model.Artifact
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import org.gradle.api.DefaultTask
import org.gradle.api.GradleException
import org.gradle.api.provider.Property
import org.gradle.api.publish.Publication
import org.gradle.api.publish.PublishingExtension
import org.gradle.api.publish.maven.MavenPublication
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.Internal
import org.gradle.api.tasks.Optional
import org.gradle.api.tasks.TaskAction
import org.gradle.kotlin.dsl.property
import org.gradle.kotlin.dsl.support.zipTo

open class SDKRegistryUploadTask : DefaultTask() {

  companion object {
    const val NAME = "mapboxSDKRegistryUpload"
    const val DESCRIPTION = "Upload artifacts to Mapbox SDK Registry"
    const val GROUP = "publishing"

    const val STAGING_BUCKET = "s3://mapbox-api-downloads-staging"
    const val PRODUCTION_BUCKET = "s3://mapbox-api-downloads-production"

    private const val SNAPSHOT = "snapshots"
    private const val RELEASE = "releases"
    private const val SDK_REGISTRY_VERSION = "v2"
  }

  @Internal
  lateinit var extension: SDKRegistryExtension

  @Input
  val sdkName: Property<String> = project.objects.property<String>()

  @Input
  @Optional
  val apiUrl: Property<String> = project.objects.property<String>()

  @Input
  @Optional
  val publications: Property<Array<String>> = project.objects.property<Array<String>>()

  @Input
  val production: Property<Boolean> = project.objects.property<Boolean>()

  @Input
  val snapshot: Property<Boolean> = project.objects.property<Boolean>()

  @Input
  val override: Property<Boolean> = project.objects.property<Boolean>()

  @Input
  val dryRun: Property<Boolean> = project.objects.property<Boolean>()

  @Input
  val publish: Property<Boolean> = project.objects.property<Boolean>()

  @Input
  @Optional
  val publishMessage: Property<String> = project.objects.property<String>()

  @Input
  @Optional
  val featureFlag: Property<String> = project.objects.property<String>()

  @Input
  val withGradleModuleMetadata: Property<Boolean> = project.objects.property<Boolean>()

  @Input
  val excludeFromRootProject: Property<Boolean> = project.objects.property<Boolean>()

  @TaskAction
  fun upload() {

    if (enabled) {
      // Each name is looked up in the project's PublishingExtension. A name that is not found is
      // logged as an error and skipped, so the task does not fail on it.
      publications.get().forEach {
        val publication = project.extensions.getByType(PublishingExtension::class.java)
          .publications
          .findByName(it)
        if (publication != null) {
          collectArtifacts(publication)
        } else {
          logger.error("${this.path}: Could not find publication: $it")
        }
      }
    } else {
      logger.lifecycle("Gradle Mapbox SDK Registry plugin is disabled for task: ${project.name}")
    }
  }

  /**
   * Only Maven publications are staged and uploaded. Any other kind is logged at info level and
   * yields an empty list.
   */
  private fun collectArtifacts(publication: Publication): List<Artifact> {
    val artifactList: List<Artifact> = if (publication is MavenPublication) {

      val releaseArtifacts = publication.artifacts.map {
        val af = it.file
        logger.lifecycle("collecting artifacts: ${af.absolutePath}")
        // The type field reuses the artifact's extension, so an artifact with extension "aar" also
        // gets type "aar".
        Artifact(
          artifactId = publication.artifactId,
          groupId = publication.groupId,
          version = publication.version,
          extension = it.extension,
          type = it.extension,
          classifier = it.classifier,
          file = it.file
        )
      }
      // union builds an insertion-ordered set, giving publication artifacts first, then the POM,
      // then the module file. Entries that are equal under Artifact's equals appear only once.
      val allArtifacts = (releaseArtifacts union collectPom(publication) union collectGradleMetadataModule(publication)).toList()

      prepareFilesAndUpload(allArtifacts, publication)
      allArtifacts
    } else {
      logger.info("${this.path} can only use maven publications - skipping ${publication.name}")
      listOf()
    }

    return artifactList
  }

  private fun collectPom(publication: MavenPublication): List<Artifact> {
    // The POM is expected at Gradle's default generation path, build/publications/<publication
    // name>/pom-default.xml. If it is missing, nothing is added and the upload goes ahead without
    // it.
    val filePath = "${project.buildDir}/publications/${publication.name}"
    val pomFile = File(filePath, "pom-default.xml")

    return if (pomFile.exists()) {
      logger.lifecycle("collecting pom file: ${pomFile.absolutePath}")
      listOf(
        Artifact(
          artifactId = publication.artifactId,
          groupId = publication.groupId,
          version = publication.version,
          extension = "pom",
          type = "pom",
          classifier = null,
          file = pomFile
        )
      )
    } else {
      logger.lifecycle("Pom file ${pomFile.absolutePath} doesn't exist.")
      listOf()
    }
  }

  private fun collectGradleMetadataModule(publication: MavenPublication): List<Artifact> {
    // Module metadata is skipped entirely when withGradleModuleMetadata is false, even if
    // module.json exists.
    if (!withGradleModuleMetadata.get()) {
      logger.lifecycle("skipping gradle metadata module file")
      return listOf()
    }

    val filePath = "${project.buildDir}/publications/${publication.name}"
    val pomFile = File(filePath, "module.json")

    return if (pomFile.exists()) {
      logger.lifecycle("collecting gradle metadata module file: ${pomFile.absolutePath}")
      listOf(
        Artifact(
          artifactId = publication.artifactId,
          groupId = publication.groupId,
          version = publication.version,
          extension = "module",
          type = "module",
          classifier = null,
          file = pomFile
        )
      )
    } else {
      logger.lifecycle("Gradle metadata module file ${pomFile.absolutePath} doesn't exist.")
      listOf()
    }
  }

  /**
   * Create an "obj.zip" from the project "obj" directory.
   *
   * @return A ".zip" file object.
   */
  private fun collectDebuggableObjects(): File? {
    // Objects come from the CMake release build output. If they are absent, null is returned and
    // the bundle is built without them.
    val objDirectory = File("${project.buildDir}/intermediates/cmake/release/obj")
    return if (!objDirectory.exists() || !objDirectory.isDirectory) {
      logger.warn("Debug objects not found for ${project.name}")
      null
    } else {
      val destinationZipFile = File("${project.buildDir}/intermediates/cmake/release", "obj.zip")
      // Any zip left from an earlier run is removed first, so the bundle only contains the current
      // obj directory.
      if (destinationZipFile.exists()) {
        destinationZipFile.delete()
      }

      logger.lifecycle("Collecting debuggable objects: ${destinationZipFile.absolutePath}")
      zipTo(destinationZipFile, objDirectory)
      destinationZipFile
    }
  }

  private fun prepareFilesAndUpload(artifacts: List<Artifact>, publication: MavenPublication) {
    // Cleaning up staging directory
    val stagingDirectory = temporaryDir
    // The whole staging directory is later copied to S3. Wiping it first keeps files from a
    // previous publication or run out of this upload.
    stagingDirectory.deleteRecursively()

    // Setting up directories
    val allDirectory = File(stagingDirectory, "${publication.artifactId}-all")
    allDirectory.mkdirs()

    val mavenDirectory = File(stagingDirectory, "maven")
    mavenDirectory.mkdirs()

    // Each artifact is copied twice, into the bundle folder and into the maven folder, and renamed
    // to its fileName in both.
    artifacts.forEach { artifact ->
      project.copy {
        from(artifact.file)
        into(allDirectory)
        rename { artifact.fileName }
      }

      project.copy {
        from(artifact.file)
        into(mavenDirectory)
        rename { artifact.fileName }
      }
    }

    // Copy obj to 'all' folder and create zip
    val objZip = collectDebuggableObjects()
    if (objZip != null) {
      project.copy {
        from(objZip)
        into(allDirectory)
      }
    }

    // With artifactId "sdk", this gives staging/sdk-all.zip. The sdk-all folder is then deleted,
    // so the staging directory holds only maven/ and the zip when it is synced.
    val allZip = File(stagingDirectory, "${publication.artifactId}-all.zip")
    logger.lifecycle("collecting zip file: $allZip")
    zipTo(allZip, allDirectory)
    allDirectory.deleteRecursively()

    syncWithS3(stagingDirectory, publication)
  }

  private fun syncWithS3(dir: File, publication: MavenPublication) {
    // The version becomes the last path segment, e.g. version "1.2.0" uploads under
    // <uploadUrl>/1.2.0.
    val destUrl = "$uploadUrl/${publication.version}"

    logger.lifecycle("Copying files from ${dir.absolutePath} to $destUrl")
    if (!dryRun.get()) {
      // The command is split on whitespace and run without a shell. It copies the staging
      // directory's contents recursively to the destination.
      val copyCommand = "aws s3 cp ${dir.absolutePath} $destUrl --recursive --exclude \"*.DS_Store\""

      if (override.get()) {
        logger.lifecycle("Override enabled, will overwrite artifacts in S3.")
        project.exec {
          commandLine(copyCommand.split("\\s".toRegex()))
        }
      } else {
        logger.lifecycle("Override disabled, checking if artifact already exists on S3..")

        // A count above zero aborts the build with GradleException, and a count of zero triggers
        // the copy.
        val itemCount = itemCountForUrl(destUrl)
        if (itemCount > 0) {
          throw GradleException("$destUrl/ is not empty (with $itemCount items), skip uploading ...")
        } else if (itemCount == 0) {
          logger.lifecycle("$destUrl/ is not created, copying artifacts ...")
          project.exec {
            commandLine(copyCommand.split("\\s".toRegex()))
          }
        }
      }
    } else {
      logger.lifecycle("Dry run, skip uploading...")
    }
  }

  /**
   * Counts items by running "aws s3 ls" on the folder URL. Exit codes 0 and 1 are both accepted,
   * and anything higher raises GradleException carrying the command output. The result is the
   * number of output lines, with stderr merged into stdout.
   */
  private fun itemCountForUrl(destUrl: String): Int {
    val lsCommand = "aws s3 ls $destUrl/"
    val process = ProcessBuilder(lsCommand.split("\\s".toRegex()))
      .redirectErrorStream(true)
      .start()

    val reader = BufferedReader(InputStreamReader(process.inputStream))
    val exitCode = process.waitFor()
    if (exitCode > 1) {
      throw GradleException(
        "AWS S3 ls command failed with error code $exitCode: " +
          reader.readLines().joinToString("\n")
      )
    } else {
      val count = reader.readLines().size
      return count
    }
  }

  private val uploadUrl: String
    get() = if (apiUrl.isPresent) {
      apiUrl.get()
    } else {
      StringBuilder().append(if (production.get()) PRODUCTION_BUCKET else STAGING_BUCKET)
        .append("/").append(SDK_REGISTRY_VERSION).append("/")
        .append(sdkName.get()).append('/')
        .append(if (snapshot.get()) SNAPSHOT else RELEASE).append("/android")
    }.toString()
}
