/*
 * Collects a UiEvent flow and gives each event to every registered consumer whose class matches it
 * exactly. Each consumer runs in its own child coroutine, so a slow one does not hold up the
 * stream. Consumers added later receive only later events.
 */
package os.android.mvi.ui

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 一个用于分发UI事件的分发器。
 *
 * 该类接收一个[Flow]作为构造函数参数，表示UI事件流。它维护了一个[UiEventConsumer]的列表，用于消费特定类型的UI事件。
 *
 * @property flow 用于表示UI事件流的[Flow]。
 */
class UiEventDispatcher(private val flow: Flow<UiEvent>) {
	
	/**
	 * 一个[UiEventConsumer]的列表。
	 */
	internal val consumerList = mutableListOf<UiEventConsumer<*>>()
	
	/**
	 * 将一个[UiEventConsumer]添加到消费者列表中。
	 *
	 * @param uiIntentConsumer 要添加的[UiEventConsumer]。
	 */
	fun addConsumer(uiIntentConsumer: UiEventConsumer<*>) {
		consumerList.add(uiIntentConsumer)
	}
	
	/**
	 * 开始收集UI事件，并将其分发给匹配的消费者。
	 *
	 * 该函数是一个挂起函数，会在调用方的协程上下文中运行。它会遍历[flow]中的每个UI事件，
	 * 并将其分发给消费者列表中与该事件类型匹配的消费者。
	 */
	suspend fun collect() = withContext(EmptyCoroutineContext) {
		// Only matching consumers get a coroutine, and the enclosing withContext waits for all of
		// them before collect returns.
		flow.onEach { event ->
			consumerList.filter { it.clazz == event.javaClass }.forEach { consumer ->
				launch {
					consumer.consume(event)
				}
			}
		}.collect()
	}
	
	/**
	 * 在给定的[scope]中启动UI事件的收集过程。
	 *
	 * @param scope 要在其中启动收集过程的[CoroutineScope]。
	 */
	fun launchIn(scope: CoroutineScope) {
		// The Job is discarded, so collection stops only when scope is cancelled or the flow ends.
		scope.launch {
			collect()
		}
	}
	
}
