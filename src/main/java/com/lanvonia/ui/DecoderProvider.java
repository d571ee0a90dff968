package com.lanvonia.ui;

/**
 * Gives the decoders of the keys and messages shown.
 */
public interface DecoderProvider {

	MessageDecoder getKeyDecoder();

	MessageDecoder getMessageDecoder();
}
