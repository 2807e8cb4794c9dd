/*
 * Turns Maven publications into api-downloads release configs and submits them as a branch and
 * pull request on GitHub. Calls must go clone, then generate, then push. Cloning wipes and
 * recreates the working copy. Generation writes YAML and flag files into it and records release
 * names and messages in instance collections. Pushing reads those collections for the commit
 * message and PR body. Git and the gh CLI run as external processes through project.exec.
 */
package com.mapbox.sdkregistry.tasks

import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date

import org.gradle.api.DefaultTask
import org.gradle.api.publish.PublishingExtension
import org.gradle.api.publish.maven.MavenPublication
import org.gradle.api.tasks.TaskAction

open class SDKRegistryPublishTask : DefaultTask() {

    companion object {
        const val CONFIG_DIR_NAME = "mapboxSDKRegistryConfigs"
        const val API_DOWNLOAD_REPO = "@github.com/mapbox/api-downloads.git"

        const val NAME = "mapboxSDKRegistryPublish"
        const val GROUP = "publishing"
        const val DESCRIPTION = "Publish artifacts to Mapbox SDK Registry"
    }

    /**
     * Scratch area in the project's build directory; the clone lives in its api-downloads
     * subfolder.
     */
    private val configDir = File(project.buildDir, CONFIG_DIR_NAME)
    /**
     * Holds entries like "maps-1.2.0", one per generated config, which are used in the commit
     * message and the PR bullet list.
     */
    private val releases = mutableListOf<String>()
    /**
     * This is a set, so identical publish messages from several upload tasks appear only once in
     * the PR body.
     */
    private val publishMessages = mutableSetOf<String>()

    @TaskAction
    open fun publish() {
        logger.warn("$NAME for ${project.name}")
        cloneApiDownloadsRepo()
        project.tasks.findByName(SDKRegistryUploadTask.NAME)?.let { task ->
            if (task.enabled && task is SDKRegistryUploadTask) {
                generatePublishConfigFile(task)
                // The branch name comes from the project name with whitespace runs turned into
                // underscores and lowercased, so "Maps SDK" becomes "maps_sdk"; a disabled publish
                // flag is treated like a dry run.
                pushConfigFiles(
                    project.name.replace("\\s+".toRegex(), "_").toLowerCase(),
                    task.dryRun.get() || !task.publish.get()
                )
            }
        }
    }

    protected fun generatePublishConfigFile(task: SDKRegistryUploadTask) {
        logger.warn("Generating config files for ${task.project.name}...")
        task.publications.get().forEach { publicationName ->
            val mavenPublication = task.project.extensions
                .getByType(PublishingExtension::class.java)
                .publications
                .findByName(publicationName)

            if (mavenPublication is MavenPublication) {
                generateSDKRegistryConfigFile(task, mavenPublication)
            } else {
                // A missing or non-Maven publication is logged and skipped, and the loop continues
                // with the rest.
                logger.error("$path: Could not find publication: $publicationName")
            }
        }
    }

    private fun generateSDKRegistryConfigFile(
        uploadTask: SDKRegistryUploadTask,
        mavenPublication: MavenPublication
    ) {
        // The target is config/<sdkName>/<version>.yaml inside the clone, so sdkName "maps" with
        // version 1.2.0 gives config/maps/1.2.0.yaml; an existing file for that version is
        // overwritten.
        val configFile = File(
            configDir.absolutePath +
                "/api-downloads/config/" +
                "${uploadTask.sdkName.get()}/${mavenPublication.version}.yaml"
        )
        logger.lifecycle("Generating SDK Registry config file for ${mavenPublication.groupId}:${mavenPublication.artifactId}:${mavenPublication.version}...")
        configFile.parentFile.mkdirs()
        FileWriter(configFile).apply {
            write("api-downloads: v2\n")
            write("\n")
            write("android:\n")
            // This strips the com.mapbox. prefix and turns dots into slashes, so
            // com.mapbox.navigation.core gives navigation/core; a groupId without that prefix is
            // kept whole, so org.foo gives org/foo.
            write("  group: ${mavenPublication.groupId.substringAfter("com.mapbox.").replace('.', '/')}\n")
            write("\n")
            write("packages:\n")
            write("  android:\n")
            write("    - ${mavenPublication.artifactId}\n")
            write("\n")
            write("bundles:\n")
            write("  android: ${mavenPublication.artifactId}-all")
            close()
        }
        if (uploadTask.featureFlag.isPresent) {
            // Creates an empty marker file named after the feature flag, next to the version YAML.
            File(
                configDir.absolutePath + "/api-downloads/config/" +
                    "${uploadTask.sdkName.get()}/${uploadTask.featureFlag.get()}.flag"
            ).createNewFile()
        }
        releases.add("${uploadTask.sdkName.get()}-${mavenPublication.version}")
        if (uploadTask.publishMessage.isPresent) {
            publishMessages.add(uploadTask.publishMessage.get())
        }
    }

    protected fun cloneApiDownloadsRepo() {
        logger.lifecycle("Cloning api-downloads repo with https...")
        // Deleting first gives git clone an empty target, since clone refuses an existing
        // non-empty directory.
        if (configDir.exists() && configDir.isDirectory) {
            configDir.deleteRecursively()
        }
        configDir.mkdirs()

        // The token comes from the GITHUB_TOKEN environment variable and goes into the HTTPS URL;
        // the command is split on whitespace, so no part may contain spaces.
        val cloneCommand = "git clone " +
            "https://x-access-token:${System.getenv("GITHUB_TOKEN")}$API_DOWNLOAD_REPO " +
            "${configDir.absolutePath}/api-downloads"
        project.exec { commandLine(cloneCommand.split("\\s".toRegex())) }
    }

    protected fun pushConfigFiles(name: String, dryRun: Boolean) {
        val apiDownload = File(configDir, "api-downloads")
        // Nothing happens if the clone directory is absent.
        if (apiDownload.exists() && apiDownload.isDirectory) {
            // The timestamp has minute resolution, so two runs for the same name within one minute
            // produce the same branch name.
            val branchName = "android-release-$name-${
                SimpleDateFormat("dd-MM-yyyy-HH-mm").format(Date())
            }"
            val newBranchCommand = "git checkout -b $branchName"
            val gitPushCommand = "git push --set-upstream origin $branchName"
            val gitCommitMessage = "[android] Release configs for ${releases.joinToString()}."

            logger.lifecycle("Creating a new branch $branchName...")
            project.exec {
                workingDir(apiDownload)
                commandLine(newBranchCommand.split("\\s".toRegex()))
            }

            logger.lifecycle("Adding current changes...")
            project.exec {
                workingDir(apiDownload)
                commandLine("git add .".split("\\s".toRegex()))
            }

            logger.lifecycle("Committing current changes...")
            project.exec {
                workingDir(apiDownload)
                // The commit message is added as one argument after -m, so its spaces don't split
                // it.
                commandLine(
                    "git commit -m"
                        .split("\\s".toRegex())
                        .union(
                            listOf(gitCommitMessage)
                        )
                )
            }

            logger.lifecycle(
                "A branch with config file changes is generated at ${configDir.absolutePath}/api-downloads"
            )

            logger.lifecycle("Pushing current branch...")
            // The branch is pushed even on a dry run; only PR creation depends on the flag.
            project.exec {
                workingDir(apiDownload)
                commandLine(gitPushCommand.split("\\s".toRegex()))
            }

            val prTitle = "[android] Release configs for $name."
            val prMessage = """
This PR is generated by the [Android sdk-registry gradle plugin](https://github.com/mapbox/mapbox-android-gradle-plugins/tree/master/sdk-registry).

Updated release configs include:
${releases.joinToString(separator = "\n* ", prefix = "* ")}

${publishMessages.joinToString(separator = "\n")}
                """.trimIndent()

            if (!dryRun) {
                logger.lifecycle("Creating a PR in api-downloads repo...")
                project.exec {
                    workingDir(apiDownload)
                    commandLine(
                        "gh pr create --base main".split("\\s".toRegex()).union(
                            listOf("--title", prTitle, "--body", prMessage)
                        )
                    )
                }
            } else {
                logger.lifecycle("Dry run, skipped pushing config files to api-download repo...")
                logger.lifecycle("A patch has been generated as follows:\n")
                // Shows what the new branch changes relative to the local main.
                val gitDiffCommand = "git diff main $branchName"
                project.exec {
                    workingDir(apiDownload)
                    commandLine(gitDiffCommand.split("\\s".toRegex()))
                }
                logger.lifecycle("\n\nGenerated PR message:\n$prMessage")
            }
        }
    }
}
