/*
 * Stand-in for the push SDK's task base (the push service is not rebuilt here).
 */
package com.igexin.base.core.task;

public abstract class BaseTask {
}
