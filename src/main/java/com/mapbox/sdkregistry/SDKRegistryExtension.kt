/*
 * Holds the settings of the registry block, each one kept in a Gradle Property so the listener can
 * copy the value itself into the upload task late in configuration. The public var accessors let
 * build scripts read and assign plain values. A getter calls get() on its Property, which throws
 * when the value is absent. Defaults are applied by the listener, so only sdkName, apiUrl,
 * publishMessage and featureFlag can still be absent after that. The listener reads the internal
 * properties and checks isPresent on the optional ones.
 */
package com.mapbox.sdkregistry

import org.gradle.api.model.ObjectFactory
import org.gradle.api.provider.Property

/**
 * Open with an ObjectFactory constructor, so Gradle can create it through extensions.create and
 * inject the factory.
 */
open class SDKRegistryExtension(objects: ObjectFactory) {

  internal val _sdkName: Property<String> = objects.property(String::class.java)
  internal val _apiUrl: Property<String> = objects.property(String::class.java)
  internal val _publications: Property<Array<String>> = objects.property(Array<String>::class.java)
  /**
   * javaObjectType gives the boxed Boolean class, which is what a Property type argument needs.
   */
  internal val _production: Property<Boolean> = objects.property(Boolean::class.javaObjectType)
  internal val _snapshot: Property<Boolean> = objects.property(Boolean::class.javaObjectType)
  internal val _override: Property<Boolean> = objects.property(Boolean::class.javaObjectType)
  internal val _dryRun: Property<Boolean> = objects.property(Boolean::class.javaObjectType)
  internal val _publish: Property<Boolean> = objects.property(Boolean::class.javaObjectType)
  /**
   * No default is applied to this property or the next one, so their getters throw until a script
   * sets them.
   */
  internal val _publishMessage: Property<String> = objects.property(String::class.java)
  internal val _featureFlag: Property<String> = objects.property(String::class.java)
  internal val _withGradleModuleMetadata: Property<Boolean> = objects.property(Boolean::class.javaObjectType)
  internal val _excludeFromRootProject: Property<Boolean> = objects.property(Boolean::class.javaObjectType)

  /**
   * Reading this before the build script assigns it throws, because no default is applied.
   */
  var sdkName: String
    get() = _sdkName.get()
    set(sdkName) = _sdkName.set(sdkName)

  var apiUrl: String
    get() = _apiUrl.get()
    set(apiUrl) = _apiUrl.set(apiUrl)

  var publications: Array<String>
    get() = _publications.get()
    set(publications) = _publications.set(publications)

  var production: Boolean
    get() = _production.get()
    set(production) = _production.set(production)

  var snapshot: Boolean
    get() = _snapshot.get()
    set(snapshot) = _snapshot.set(snapshot)

  var override: Boolean
    get() = _override.get()
    set(override) = _override.set(override)

  var dryRun: Boolean
    get() = _dryRun.get()
    set(dryRun) = _dryRun.set(dryRun)

  var publish: Boolean
    get() = _publish.get()
    set(publish) = _publish.set(publish)

  var publishMessage: String
    get() = _publishMessage.get()
    set(publishMessage) = _publishMessage.set(publishMessage)

  var featureFlag: String
    get() = _featureFlag.get()
    set(featureFlag) = _featureFlag.set(featureFlag)

  var withGradleModuleMetadata: Boolean
    get() = _withGradleModuleMetadata.get()
    set(withGradleModuleMetadata) = _withGradleModuleMetadata.set(withGradleModuleMetadata)

  var excludeFromRootProject: Boolean
    get() = _excludeFromRootProject.get()
    set(excludeFromRootProject) = _excludeFromRootProject.set(excludeFromRootProject)

  companion object {
    // The name under which the extension is registered and looked up, so it is the block name used
    // in build scripts.
    const val NAME = "registry"
  }
}
