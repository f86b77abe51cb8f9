package com.melralix.linux;

/**
 * Context of one pass of the control queue, handed to each task it runs.
 */
class ExecutionContext {
}
