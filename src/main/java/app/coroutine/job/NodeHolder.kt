package app.coroutine.job

import kotlinx.coroutines.DisposableHandle

/**
 * An incomplete job state that is itself a node of the job: dispose removes it.
 */
interface NodeHolder : Incomplete, DisposableHandle
