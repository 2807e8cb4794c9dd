/*
 * Messager extensions that print an error or note diagnostic, taking the text from a lambda
 * invoked each call.
 */
package com.mapbox.annotation.processor

import javax.annotation.processing.Messager
import javax.tools.Diagnostic

internal fun Messager.errorMessage(message: () -> String) {
  this.printMessage(Diagnostic.Kind.ERROR, message.invoke())
}

internal fun Messager.noteMessage(message: () -> String) {
  this.printMessage(Diagnostic.Kind.NOTE, message.invoke())
}
