/*
 * Gathers release configs from every SDKRegistryUploadTask in the build into one api-downloads
 * branch and pull request. It must run on the root project. It clones the repo once, writes a
 * config for each eligible upload task through the inherited generator, then pushes once under the
 * root project's name. The inherited releases list therefore collects entries from all
 * subprojects.
 */
package com.mapbox.sdkregistry.tasks

import org.gradle.api.GradleException
import org.gradle.api.tasks.TaskAction

open class SDKRegistryPublishAllTask : SDKRegistryPublishTask() {

    companion object {
        const val NAME = "mapboxSDKRegistryPublishAll"
        const val GROUP = "publishing"
        const val DESCRIPTION = "Publish all artifacts in the project in a single PR to Mapbox SDK Registry"
    }

    /**
     * This flag sticks across tasks: a single included upload task with dryRun set makes the whole
     * combined run a dry run.
     */
    private var dryRun = false

    @TaskAction
    override fun publish() {
        if (project != project.rootProject) {
            throw GradleException("Executing SDKRegistryPublishAllTask from non-root project")
        }
        cloneApiDownloadsRepo()
        project.getTasksByName("${SDKRegistryUploadTask.NAME}", true).forEach { task ->
            if (task is SDKRegistryUploadTask) {
                logger.warn("Found task ${task.name} in ${task.project.name} project")

                // This check only logs; the real skip for a disabled publish flag comes from the
                // check further down.
                if (!task.publish.get()) {
                    logger.warn(
                        "Skipping task ${task.name} for ${task.project.name} project, " +
                            "since publish is not enabled..."
                    )
                }

                if (task.excludeFromRootProject.get()) {
                    logger.warn(
                        "Skipping task ${task.name} for ${task.project.name} project, " +
                            "since excludeFromRootProject flag is set to true."
                    )
                    return@forEach
                }

                if (task.enabled && task.publish.get()) {
                    dryRun = dryRun || task.dryRun.get()
                    generatePublishConfigFile(task)
                }
            }
        }
        pushConfigFiles(
            project.rootProject.name.replace("\\s+".toRegex(), "_").toLowerCase(),
            dryRun
        )
    }
}
