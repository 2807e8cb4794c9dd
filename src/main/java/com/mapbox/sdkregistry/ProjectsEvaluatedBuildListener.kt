/*
 * Wires up an SDK registry upload task after Gradle has configured the build. The constructor
 * makes sure the task's project has a registry extension with defaults filled in. After project
 * evaluation the task is made to depend on each subproject's upload task. Once all projects are
 * evaluated, the extension values are copied into the task's properties and each named Maven
 * publication's publish-to-Maven-local task is added as a dependency. Because the copy happens
 * last, build scripts can set the extension at any point during configuration.
 */
package com.mapbox.sdkregistry

import com.mapbox.sdkregistry.tasks.SDKRegistryUploadTask
import org.gradle.BuildAdapter
import org.gradle.api.GradleException
import org.gradle.api.Project
import org.gradle.api.ProjectEvaluationListener
import org.gradle.api.ProjectState
import org.gradle.api.invocation.Gradle
import org.gradle.api.publish.PublishingExtension
import org.gradle.api.publish.maven.MavenPublication

class ProjectsEvaluatedBuildListener(
  private val uploadTask: SDKRegistryUploadTask
) : BuildAdapter(), ProjectEvaluationListener {

  /**
   * Holds the tasks to configure in projectsEvaluated; as a set, it keeps the single constructor
   * task once however often afterEvaluate adds it.
   */
  private val uploadTasks: HashSet<SDKRegistryUploadTask> = hashSetOf()

  init {
    // A new extension is created only when the project has none under this name.
    if (uploadTask.project.extensions.findByName(SDKRegistryExtension.NAME) == null) {
      uploadTask.extension = uploadTask.project.extensions.create(
        SDKRegistryExtension.NAME, SDKRegistryExtension::class.java
      )
    }
    applyDefaults(uploadTask.extension)
  }

  override fun beforeEvaluate(project: Project) {}

  /**
   * Gradle calls this for every evaluated project, but it always registers the constructor's task;
   * adding the same dependency again has no further effect.
   */
  override fun afterEvaluate(project: Project, state: ProjectState) {
    uploadTasks.add(uploadTask)
    // The upload task runs after the upload tasks of all subprojects.
    uploadTask.project.subprojects.forEach { subproject ->
      val subPluginTask = subproject.tasks.findByName("mapboxSDKRegistryUpload")
      subPluginTask?.let {
        uploadTask.dependsOn(it)
      }
    }
  }

  override fun projectsEvaluated(gradle: Gradle) {
    super.projectsEvaluated(gradle)
    uploadTasks.forEach { task ->
      task.sdkName.set(task.extension._sdkName)
      task.apiUrl.set(task.extension._apiUrl)
      task.publications.set(task.extension._publications)
      task.production.set(task.extension._production)
      task.snapshot.set(task.extension._snapshot)
      task.override.set(task.extension._override)
      task.dryRun.set(task.extension._dryRun)
      task.publish.set(task.extension._publish)
      // Optional values are copied only when set, so an unset message or flag never overwrites the
      // task's own value.
      if (task.extension._publishMessage.isPresent) {
        task.publishMessage.set(task.extension._publishMessage)
      }
      if (task.extension._featureFlag.isPresent) {
        task.featureFlag.set(task.extension._featureFlag)
      }
      task.withGradleModuleMetadata.set(task.extension._withGradleModuleMetadata)
      task.excludeFromRootProject.set(task.extension._excludeFromRootProject)

      // Publications default to an empty array, so an unconfigured extension skips this whole
      // check.
      if (task.extension.publications.isNotEmpty()) {
        val publishingExtension =
          task.project.extensions.findByType(PublishingExtension::class.java)

        // Naming publications without the publishing extension fails the build instead of silently
        // uploading nothing.
        if (publishingExtension == null) {
          throw GradleException(
            "Publications(s) specified but no publications exist in project ${task.project.path}"
          )
        }

        // The task name is built from the publication name, for example "release" gives
        // "publishReleasePublicationToMavenLocal".
        task.extension.publications.forEach { publicationName ->
          val publication = publishingExtension.publications.findByName(publicationName)
          if (publication == null) {
            throw GradleException(
              "Publication $publicationName not found for the project ${task.project.path}."
            )
          } else if (publication is MavenPublication) {
            // Each maven publication is published to maven local before the upload.
            task.dependsOn("publish${publicationName[0].toUpperCase()}${publicationName.substring(1)}PublicationToMavenLocal")
          } else {
            // Other publication types only log a warning and add no dependency.
            task.project.logger.warn(
              "${task.path} can only use maven publications - skipping ${publication.name}."
            )
          }
        }
      }
    }
  }

  /**
   * Fills in only values that are still absent, so anything set before this runs is kept; sdkName,
   * apiUrl, publishMessage and featureFlag get no default.
   */
  private fun applyDefaults(extension: SDKRegistryExtension) {
    if (!extension._publications.isPresent) {
      extension._publications.set(arrayOf())
    }
    if (!extension._production.isPresent) {
      extension._production.set(true)
    }
    if (!extension._snapshot.isPresent) {
      extension._snapshot.set(false)
    }
    if (!extension._override.isPresent) {
      extension._override.set(false)
    }
    if (!extension._dryRun.isPresent) {
      extension._dryRun.set(false)
    }
    if (!extension._publish.isPresent) {
      extension._publish.set(false)
    }
    if (!extension._withGradleModuleMetadata.isPresent) {
      extension._withGradleModuleMetadata.set(true)
    }
    if (!extension._excludeFromRootProject.isPresent) {
      extension._excludeFromRootProject.set(false)
    }
  }
}
