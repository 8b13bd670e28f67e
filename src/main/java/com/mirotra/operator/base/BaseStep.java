package com.mirotra.operator.base;

/**
 * One step of a Task: sends one command to the card. The reply comes back as a broadcast.
 */
public interface BaseStep {

	void doStep();
}
