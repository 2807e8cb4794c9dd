/*
 * Registers the SDK registry upload task on a project, plus a publish task on subprojects and a
 * publish-all task on the root. Only the call that creates the upload task adds a
 * ProjectsEvaluatedBuildListener, so each task is configured by one listener. When a subproject
 * applies the plugin first, the root gets a disabled upload task and its listener before the
 * plugin is applied to the root. That nested apply then finds the task and takes the branch that
 * adds no listener.
 */
package com.mapbox.sdkregistry

import com.mapbox.sdkregistry.tasks.SDKRegistryPublishAllTask
import com.mapbox.sdkregistry.tasks.SDKRegistryPublishTask
import com.mapbox.sdkregistry.tasks.SDKRegistryUploadTask
import com.mapbox.sdkregistry.utils.GradleVersionPrecondition
import org.gradle.api.Plugin
import org.gradle.api.Project

class SDKRegistryPlugin : Plugin<Project> {
  override fun apply(target: Project) {
    GradleVersionPrecondition.check(target)

    // If the task already exists, the caller that created it has already added the listener.
    if (target.tasks.findByName("mapboxSDKRegistryUpload") == null) {
      val uploadTask = target.addUploadTask()
      target.gradle.addListener(ProjectsEvaluatedBuildListener(uploadTask))
    } else {
      target.addUploadTask()
    }

    // The root takes this branch both when applied directly and through the nested apply from a
    // subproject.
    if (target == target.rootProject) {
      target.addPublishAllTask()
    } else {
      // The root project gets a disabled upload task that aggregates the subprojects.
      if (!target.rootProject.pluginManager.hasPlugin(PLUGIN_ID)) {
        val uploadTask = target.rootProject.tasks.create(
          "mapboxSDKRegistryUpload", SDKRegistryUploadTask::class.java
        )
        // A disabled task skips its own action but still runs its dependencies, so the root upload
        // runs every subproject upload.
        uploadTask.isEnabled = false
        target.rootProject.gradle.addListener(ProjectsEvaluatedBuildListener(uploadTask))
        target.rootProject.pluginManager.apply(SDKRegistryPlugin::class.java)
      }
      target.addPublishTask()
    }
  }

  private fun Project.addUploadTask(): SDKRegistryUploadTask {
    var uploadTask = tasks.findByName("mapboxSDKRegistryUpload")
    if (uploadTask == null) {
      uploadTask = createUploadTask()
    }
    // A task with this name of another type makes the cast throw.
    return uploadTask as SDKRegistryUploadTask
  }

  private fun Project.createUploadTask(): SDKRegistryUploadTask {
    return tasks.create(
      "mapboxSDKRegistryUpload",
      SDKRegistryUploadTask::class.java
    ).apply {
      description = "Upload artifacts to Mapbox SDK Registry"
      group = "publishing"
    }
  }

  private fun Project.addPublishTask(): SDKRegistryPublishTask {
    var publishTask = tasks.findByName("mapboxSDKRegistryPublish")
    if (publishTask == null) {
      publishTask = createPublishTask()
    }
    return publishTask as SDKRegistryPublishTask
  }

  private fun Project.createPublishTask(): SDKRegistryPublishTask {
    return tasks.create(
      "mapboxSDKRegistryPublish",
      SDKRegistryPublishTask::class.java
    ).apply {
      description = "Publish artifacts to Mapbox SDK Registry"
      group = "publishing"
    }
  }

  private fun Project.addPublishAllTask(): SDKRegistryPublishAllTask {
    // Looked up on the root project, so the whole build shares one publish-all task.
    var publishTask = rootProject.tasks.findByName("mapboxSDKRegistryPublishAll")
    if (publishTask == null) {
      publishTask = createPublishAllTask()
    }
    return publishTask as SDKRegistryPublishAllTask
  }

  private fun Project.createPublishAllTask(): SDKRegistryPublishAllTask {
    return rootProject.tasks.create(
      "mapboxSDKRegistryPublishAll",
      SDKRegistryPublishAllTask::class.java
    ).apply {
      description = "Publish all artifacts in the project in a single PR to Mapbox SDK Registry"
      group = "publishing"
    }
  }

  companion object {
    const val NAME = "MapboxSDKRegistryPlugin"
    const val PLUGIN_ID = "com.mapbox.sdkRegistry"
  }
}
