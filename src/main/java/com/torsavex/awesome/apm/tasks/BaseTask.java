package com.torsavex.awesome.apm.tasks;

/**
 * 抽象任务
 */
public abstract class BaseTask implements ITask{
}
