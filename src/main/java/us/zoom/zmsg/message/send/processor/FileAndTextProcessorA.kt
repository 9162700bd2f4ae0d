/*
 * Subclass that inherits all FileAndTextProcessor behavior without changes.
 */
package us.zoom.zmsg.message.send.processor

import us.zoom.proguard.RequestEmitter

internal class FileAndTextProcessorA(emitter: RequestEmitter) : FileAndTextProcessor(emitter)
