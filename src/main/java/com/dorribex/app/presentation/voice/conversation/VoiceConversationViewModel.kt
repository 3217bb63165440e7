package com.dorribex.app.presentation.voice.conversation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorribex.app.data.api.VoiceApi
import com.dorribex.app.data.api.VoiceStreamClient
import com.dorribex.app.data.api.VoiceStreamFrame
import com.dorribex.app.data.api.VoiceStreamSession
import com.dorribex.app.data.dto.NluResponseDto
import com.dorribex.app.data.dto.TransactionDto
import com.dorribex.app.data.mapper.parseCategoryRef
import com.dorribex.app.data.mapper.parseCurrency
import com.dorribex.app.data.mapper.parseExpenseKind
import com.dorribex.app.data.mapper.toDomain
import com.dorribex.app.data.platform.PcmRecorder
import com.dorribex.app.data.platform.PermissionGate
import com.dorribex.app.data.platform.PermissionResult
import com.dorribex.app.data.platform.vad.SileroVad
import com.dorribex.app.data.platform.vad.VadController
import com.dorribex.app.data.platform.vad.VadEvent
import com.dorribex.app.domain.model.Category
import com.dorribex.app.domain.model.CategoryRef
import com.dorribex.app.domain.model.ChatMessage
import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.model.ExpensePatch
import com.dorribex.app.domain.repository.CategoryRepository
import com.dorribex.app.domain.repository.ChatRepository
import com.dorribex.app.domain.repository.ExpenseRepository
import com.dorribex.app.domain.usecase.chat.ObserveMessagesUseCase
import com.dorribex.app.domain.PersianText
import com.dorribex.app.domain.Result
import io.github.aakira.napier.Napier
import dorribex.composeapp.generated.resources.Res
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.LocalDate

/**
 * Drives the voice-conversation screen: persisted chat history merged with
 * this session's live turns, with VAD-gated microphone audio streamed to the
 * voice endpoint over one session connection.
 */
@OptIn(ExperimentalUuidApi::class, ExperimentalTime::class)
class VoiceConversationViewModel(
    private val recorder: PcmRecorder,
    private val vad: SileroVad,
    private val voiceApi: VoiceApi,
    private val voiceStreamClient: VoiceStreamClient,
    internal val chatRepository: ChatRepository,
    internal val expenseRepository: ExpenseRepository,
    private val categoryRepository: CategoryRepository,
    observeMessages: ObserveMessagesUseCase,
    private val permissionGate: PermissionGate,
) : ViewModel() {

    /** Chat history from the chat repository, including locally appended user rows. */
    val messages: StateFlow<List<ChatMessage>> = observeMessages()

    /** Mic amplitude for the "voice being received" indicator. */
    val rms: StateFlow<Float> = recorder.rms

    internal val _ui = MutableStateFlow(VoiceConversationUi())
    val ui: StateFlow<VoiceConversationUi> = _ui.asStateFlow()

    /**
     * True while a *typed* turn ([sendText]) is in flight. Kept separate
     * from [ui]/status so the text path does not drive the spoken turn
     * lifecycle.
     */
    private val _sendingText = MutableStateFlow(false)
    val sendingText: StateFlow<Boolean> = _sendingText.asStateFlow()

    /** Partial transcript of the current utterance; handleFrame ignores Partial frames, so it stays empty. */
    private val _partialTranscript = MutableStateFlow("")
    val partialTranscript: StateFlow<String> = _partialTranscript.asStateFlow()

    /**
     * This session's assistant results (reply text, transaction and report
     * cards), appended as they arrive; the user's turns go to the chat
     * repository. Separate from
     * [messages] so the screen can show live results and chat history
     * on a single merged timeline without one stomping the other.
     */
    internal val _liveItems = MutableStateFlow<List<ConversationItem>>(emptyList())

    /**
     * Merged chat timeline for the screen, built from [messages], the live
     * turns and the saved expenses of [expenseRepository].
     */
    val items: StateFlow<List<ConversationItem>> = combine(
        messages,
        _liveItems,
        expenseRepository.observe(),
    ) { persisted, live, expenses ->
        combineItems(persisted, live, expenses)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    init {
        viewModelScope.launch { chatRepository.loadOlder() }
    }

    private val vadController = VadController(vad)

    // Mic & streaming session state.
    private var running = false   // a conversation is entered
    private var paused = false    // navigated away: do NOT restart until resume()
    private var muted = false     // entered but ignoring speech
    private var micActive = false // a mic capture is live
    private var uploading = false // an utterance has ended and awaits its response
    private var connectJob: Job? = null
    private var drainJob: Job? = null
    private var framesJob: Job? = null
    private var eventsJob: Job? = null
    private var audioStreamJob: Job? = null
    private var session: VoiceStreamSession? = null

    // Gate audio forwarding to the server to an utterance. The
    // PRE_ROLL_CHUNKS ring buffer below keeps the audio just before the
    // VAD start so the utterance's leading phoneme is still sent.
    private var streaming = false
    private var flushPreRoll = false
    private val preRoll = ArrayDeque<ShortArray>()

    // Local id of the user chat row that still awaits its server identity.
    private var pendingChatUserLocalId: String? = null

    /**
     * This serializes starting and stopping the mic and session: startSession, startRecording,
     * teardown, resume's reopen and finishTurn's mic stop. The flags it guards are still read
     * outside it as fast-path checks.
     */
    private val sessionMutex = Mutex()

    /** Entry: check the mic permission (requesting it once when denied) and start the session. */
    fun enter() {
        // This only stops a repeat after a session has started. A second tap during the permission
        // check still launches another check.
        if (running) return
        viewModelScope.launch {
            when (permissionGate.microphoneStatus()) {
                PermissionResult.Granted, PermissionResult.NotApplicable -> startSession()
                PermissionResult.PermanentlyDenied -> _ui.value = _ui.value.copy(
                    status = VoiceConversationStatus.NeedsPermission,
                    micPermissionPermanentlyDenied = true,
                )
                // The permission is requested once. A plain denial sets NeedsPermission and leaves
                // micPermissionPermanentlyDenied as it was.
                PermissionResult.Denied -> when (permissionGate.requestMicrophone()) {
                    PermissionResult.Granted, PermissionResult.NotApplicable -> startSession()
                    PermissionResult.PermanentlyDenied -> _ui.value = _ui.value.copy(
                        status = VoiceConversationStatus.NeedsPermission,
                        micPermissionPermanentlyDenied = true,
                    )
                    PermissionResult.Denied -> _ui.value = _ui.value.copy(
                        status = VoiceConversationStatus.NeedsPermission,
                    )
                }
            }
        }
    }

    suspend fun ensureMicPermission() {
        // A prompt appears only when the status is Denied. Granted, NotApplicable and
        // PermanentlyDenied return without asking, and the result is not reported.
        if (permissionGate.microphoneStatus() != PermissionResult.Denied) return
        permissionGate.requestMicrophone()
    }

    fun toggleMute() {
        if (!running) return
        val wasMuted = muted
        muted = !wasMuted
        // Muting takes effect immediately. Unmuting returns to Listening only if nothing else
        // changed the status while muted.
        if (!wasMuted) {
            // Audio stops going to the server at once, even mid-utterance; after unmuting it waits
            // for a new VAD start.
            streaming = false
            _ui.value = _ui.value.copy(status = VoiceConversationStatus.Muted)
            return
        }
        if (_ui.value.status == VoiceConversationStatus.Muted) {
            // The VAD state is reset so that speech detected while muted cannot end a fresh
            // utterance.
            vadController.reset()
            _ui.value = _ui.value.copy(status = VoiceConversationStatus.Listening)
        }
    }

    fun exit() {
        viewModelScope.launch { stopSession() }
    }

    fun newConversation() {
        // Reset the visible live turns and the chat context; saved expenses stay.
        _liveItems.value = emptyList()
        pendingUserTranscript = null
        pendingCardLiveId = null
        pendingChatUserLocalId = null
        pendingChatAssistantLiveId = null
        awaitingClarification = false
        // The saved-id map is cleared with the cards it was keyed by. The expenses themselves
        // stay stored.
        savedExpenseIds.clear()
        chatRepository.clear()
    }

    /** Type a chat message and send it through the intent flow (commitIntent). */
    fun sendText(content: String) {
        val trimmed = content.trim()
        if (trimmed.isEmpty()) return
        // This skips a second typed turn while one is in flight. The flag is reset on both the Ok
        // and Err paths.
        if (_sendingText.value) return
        viewModelScope.launch {
            _sendingText.value = true
            // The local row id is kept so that a later chat identity can stamp this row.
            pendingChatUserLocalId = chatRepository.appendLocal("user", trimmed)
            pendingUserTranscript = trimmed
            // While a clarification is pending, no card id is sent, so the backend resumes the
            // question instead of editing the newest card.
            val cardId = if (awaitingClarification) null else lastCardExpenseId()
            when (val result = voiceApi.commitIntent(trimmed, cardId)) {
                is Result.Ok -> {
                    appendResponse(result.value, serverPersisted = true)
                    result.value.persistedExpenseId?.let { onPersisted(it) }
                    result.value.chatTurnId?.let { turnId ->
                        onChatPersisted(
                            turnId = turnId,
                            userMessageId = result.value.chatUserMessageId,
                            assistantMessageId = result.value.chatAssistantMessageId,
                        )
                    }
                }
                is Result.Err -> {
                    Napier.w("text intent failed: ${result.error}")
                    // The locally appended user row stays in the history. Only the pending links
                    // to it are dropped.
                    pendingUserTranscript = null
                    pendingChatUserLocalId = null
                }
            }
            _sendingText.value = false
        }
    }

    /**
     * True from an assistant "needs_clarification" response until the next
     * response. While set, typed turns send no card id, so the backend
     * resumes the clarification instead of treating the turn as a card edit.
     */
    private var awaitingClarification = false

    /** Saved expense id of the newest transaction card on the live timeline,
     *  sent as the card id of the next commitIntent. Null when there is no
     *  such card or it is not saved yet. */
    private fun lastCardExpenseId(): String? =
        (_liveItems.value.lastOrNull { it is ConversationItem.Transaction } as? ConversationItem.Transaction)
            ?.savedExpenseId

    fun openAppSettings() {
        permissionGate.openAppSettings()
    }

    private suspend fun startSession() {
        sessionMutex.withLock {
            running = true
            muted = false
            paused = false
            micActive = false
            // A fresh UI value also clears any earlier error and the micPermissionPermanentlyDenied
            // and deleteFailed flags.
            _ui.value = VoiceConversationUi(status = VoiceConversationStatus.Connecting)
            openStream()
        }
    }

    /** Opens the stream connection; the mic itself starts with [startRecording]. */
    private fun openStream() {
        _partialTranscript.value = ""
        uploading = false
        // The job is tracked so that teardown and onSessionLost can cancel a connect that is still
        // in flight.
        connectJob = viewModelScope.launch { connect() }
    }

    /**
     * Load the VAD model if needed, start the recorder and wire the VAD
     * events and audio forwarding. False when the recorder fails to start.
     */
    private suspend fun startMic(): Boolean {
        // A missing or broken model is only logged. The recorder still starts and chunks are still
        // forwarded, and with no model the VAD falls back to an energy-based speech estimate.
        if (!vad.isModelLoaded()) {
            val bytes = runCatching { Res.readBytes("files/silero_vad.onnx") }
                .onFailure { Napier.w("Silero resource read failed: ${it.message}") }
                .getOrNull()
            if (bytes != null) {
                runCatching { vad.loadModel(bytes) }
                    .onFailure { Napier.w("Silero model load failed: ${it.message}") }
            }
        }
        val started = runCatching { recorder.start() }
            .onFailure { Napier.e("Voice recorder start failed", it) }
        // On a failed start the mic stays inactive, so a later startRecording() can try again.
        if (!started.isSuccess) return false
        micActive = true
        vadController.start(viewModelScope, recorder.chunks)
        eventsJob = viewModelScope.launch {
            vadController.events.collect(VadEventCollector(this@VoiceConversationViewModel))
        }
        // Without a VAD model the chunks are also collected and discarded here.
        drainJob = viewModelScope.launch {
            if (!vad.isModelLoaded()) {
                recorder.chunks.collect(DrainChunkCollector)
            }
        }
        ensureAudioStreaming()
        // Listening is not set while muted, so the Muted indicator stays visible.
        if (running && !muted) {
            _ui.value = _ui.value.copy(status = VoiceConversationStatus.Listening, errorMessage = null)
        }
        return true
    }

    /** Start the mic for a running conversation; ignored while the mic is already live. */
    fun startRecording() {
        // This is checked once without the lock to skip launching, then again under it because
        // another start may have won.
        if (!running || micActive) return
        viewModelScope.launch {
            sessionMutex.withLock {
                // Unlike teardown, stopMicCapture leaves the session, connectJob and framesJob
                // running, so the next utterance reuses the same connection.
                if (!running || micActive) return@withLock
                if (!startMic()) {
                    _ui.value = _ui.value.copy(status = VoiceConversationStatus.Error)
                }
            }
        }
    }

    /** Stop the mic capture and the audio forwarding; the stream connection stays open. */
    private suspend fun stopMicCapture() {
        eventsJob?.cancel()
        eventsJob = null
        drainJob?.cancel()
        drainJob = null
        audioStreamJob?.cancel()
        audioStreamJob = null
        micActive = false
        streaming = false
        flushPreRoll = false
        preRoll.clear()
        vadController.stop()
        runCatching { recorder.stop() }
        vad.reset()
        vadController.reset()
        _partialTranscript.value = ""
    }

    /** Start the recorder→stream forwarder unless one is already active. */
    private fun ensureAudioStreaming() {
        if (audioStreamJob?.isActive == true) return
        audioStreamJob = viewModelScope.launch {
            recorder.chunks.collect(AudioChunkCollector(this@VoiceConversationViewModel))
        }
    }

    internal suspend fun streamChunk(chunk: ShortArray) {
        // 1) Maintain the pre-roll ring buffer unconditionally.
        preRoll.addLast(chunk)
        // This keeps at most PRE_ROLL_CHUNKS entries, oldest first. With 19, the twentieth chunk
        // evicts the first.
        while (preRoll.size > PRE_ROLL_CHUNKS) preRoll.removeFirst()

        // 2) Stream to the socket from the VAD's speech start until the
        //    hangover after its speech end. On the start edge the pre-roll is flushed first so
        //    the leading phoneme the VAD detected isn't truncated.
        val activeSession = session ?: return
        if (!streaming) return
        if (!flushPreRoll) {
            activeSession.sendAudio(chunk)
            return
        }
        flushPreRoll = false
        // On the start edge the current chunk is already the last pre-roll entry, so flushing the
        // whole buffer sends it exactly once along with up to 18 earlier chunks. Clearing the flag
        // before the loop makes only one chunk trigger the flush. The snapshot is taken because
        // sendAudio suspends, and stopMicCapture or teardown may clear the buffer meanwhile.
        for (buffered in preRoll.toList()) {
            activeSession.sendAudio(buffered)
        }
    }

    private suspend fun connect() {
        _ui.value = _ui.value.copy(status = VoiceConversationStatus.Warming)
        val opened = runCatching { voiceStreamClient.open() }
            .onFailure { Napier.w("voice stream open failed: ${it.message}") }
            .getOrNull()
        if (opened == null) {
            // A cancelled open (pause, teardown or a reconnect) sets no status, and a failed open
            // after the conversation was exited leaves Idle in place.
            currentCoroutineContext().ensureActive()
            if (running) _ui.value = _ui.value.copy(status = VoiceConversationStatus.Error)
            return
        }
        session = opened
        framesJob = viewModelScope.launch {
            connectFrames(opened)
        }
        // onSessionLost cancels the forwarder but leaves the mic running, so a live mic gets its
        // forwarder back here for the new session.
        if (micActive) ensureAudioStreaming()
        // While an utterance awaits its response, the Processing status is left alone.
        if (running && !uploading) {
            val status = when {
                muted -> VoiceConversationStatus.Muted
                micActive -> VoiceConversationStatus.Listening
                else -> VoiceConversationStatus.Ready
            }
            _ui.value = _ui.value.copy(status = status, errorMessage = null)
        }
    }

    /** Cancel every mic/stream job, close the session and stop the recorder;
     *  with [clearHistory] the live turns and UI state are reset too. */
    private suspend fun teardown(clearHistory: Boolean) {
        eventsJob?.cancel()
        eventsJob = null
        drainJob?.cancel()
        drainJob = null
        connectJob?.cancel()
        connectJob = null
        framesJob?.cancel()
        framesJob = null
        audioStreamJob?.cancel()
        audioStreamJob = null
        runCatching { session?.close() }
        session = null
        micActive = false
        streaming = false
        flushPreRoll = false
        preRoll.clear()
        vadController.stop()
        runCatching { recorder.stop() }
        vad.reset()
        uploading = false
        _partialTranscript.value = ""
        // The map is cleared with the cards, so later deletes or corrections cannot target
        // expenses of cards that are no longer shown.
        if (clearHistory) {
            _liveItems.value = emptyList()
            pendingUserTranscript = null
            pendingCardLiveId = null
            savedExpenseIds.clear()
            _ui.value = VoiceConversationUi(status = VoiceConversationStatus.Idle)
        }
    }

    private suspend fun stopSession() {
        // This is cleared before the lock so that pending callbacks see a stopped conversation
        // while teardown waits its turn.
        running = false
        sessionMutex.withLock {
            teardown(clearHistory = false)
        }
        _ui.value = _ui.value.copy(status = VoiceConversationStatus.Idle)
    }

    /** The user navigated away: tear the mic and stream down until [resume]. */
    fun pause() {
        if (!running) return
        paused = true
        viewModelScope.launch {
            sessionMutex.withLock {
                // resume() clears paused synchronously. If it ran before this coroutine got the
                // lock, the teardown is skipped, and resume's own locked block replaces the session.
                if (paused) teardown(clearHistory = false)
            }
            // This is rechecked after the lock so that a resume in between is not overwritten with
            // Idle.
            if (paused) {
                _ui.value = _ui.value.copy(status = VoiceConversationStatus.Idle)
            }
        }
    }

    /** Re-open the connection on return to the screen, unless the mic permission was revoked meanwhile. */
    fun resume() {
        if (!running || !paused) return
        paused = false
        viewModelScope.launch {
            val permission = permissionGate.microphoneStatus()
            // NotApplicable is treated like Granted, so only an explicit denial ends the
            // conversation here.
            if (permission == PermissionResult.Denied ||
                permission == PermissionResult.PermanentlyDenied
            ) {
                // running is cleared before waiting on the lock so that VAD events, startRecording
                // and onSessionLost bail out at once.
                running = false
                sessionMutex.withLock {
                    teardown(clearHistory = false)
                }
                _ui.value = _ui.value.copy(
                    status = VoiceConversationStatus.NeedsPermission,
                    micPermissionPermanentlyDenied = permission == PermissionResult.PermanentlyDenied,
                )
                return@launch
            }

            sessionMutex.withLock {
                // This is rechecked under the lock because pause() or stopSession() may have run
                // while the permission check was suspended.
                if (running && !paused) {
                    // A pause whose teardown was skipped left the old session and mic running:
                    // they are closed before the new connection replaces them.
                    teardown(clearHistory = false)
                    micActive = false
                    muted = false
                    // Only the connection is reopened. The mic stays off until startRecording(),
                    // and micActive is reset so that call is not ignored.
                    openStream()
                }
            }
        }
    }

    /** VAD edge: SpeechStarted un-gates audio forwarding; SpeechEnded ends the
     *  utterance on the stream. Ignored while muted or not running. */
    internal fun handleVadEvent(event: VadEvent) {
        if (muted || !running) return
        when (event) {
            VadEvent.SpeechStarted -> {
                if (uploading) return
                Napier.i("VAD start")
                streaming = true
                flushPreRoll = true
                // Only Listening is promoted, so a Warming, Error or Muted status is not
                // overwritten by speech.
                if (_ui.value.status == VoiceConversationStatus.Listening) {
                    _ui.value = _ui.value.copy(status = VoiceConversationStatus.Speaking)
                }
            }
            is VadEvent.SpeechEnded -> {
                Napier.i("VAD end")
                if (uploading) return
                // This is set before the hangover delay so that a repeated SpeechEnded, or a
                // SpeechStarted during processing, is ignored until finishTurn or onSessionLost
                // clears it.
                uploading = true
                flushPreRoll = false
                if (_ui.value.status == VoiceConversationStatus.Speaking) {
                    _ui.value = _ui.value.copy(status = VoiceConversationStatus.Processing)
                }
                viewModelScope.launch {
                    // The session is captured when SpeechEnded fires, so the end marker goes to
                    // the session that received this utterance's audio.
                    val activeSession = session
                    if (activeSession == null) {
                        Napier.w("SpeechEnded but no stream session; dropping turn")
                        streaming = false
                        finishTurn()
                        return@launch
                    }
                    // Keep forwarding for a short hangover in case ASR needs
                    // trailing audio; then hand off to the server.
                    delay(SPEECH_END_HANGOVER_MS)
                    // Forwarding stops before the end marker is sent, so no later chunk follows
                    // it.
                    streaming = false
                    activeSession.sendEndOfUtterance()
                }
            }
        }
    }

    internal fun handleFrame(frame: VoiceStreamFrame) {
        when (frame) {
            is VoiceStreamFrame.Warming ->
                _ui.value = _ui.value.copy(status = VoiceConversationStatus.Warming)
            // Partial transcripts are not shown.
            is VoiceStreamFrame.Partial -> Unit
            is VoiceStreamFrame.Final -> {
                val text = frame.text.trim()
                if (text.isNotEmpty()) {
                    // Blank finals are dropped, so a silent utterance creates no user row and
                    // leaves the previous transcript in place.
                    pendingUserTranscript = text
                    pendingChatUserLocalId = chatRepository.appendLocal("user", text)
                }
            }
            is VoiceStreamFrame.Response -> {
                appendResponse(frame.payload, serverPersisted = true)
                // The turn ends only after the response has been added, so Ready never appears
                // before its result.
                finishTurn()
            }
            // The server saved the expense; bind it to the card and sync the row.
            is VoiceStreamFrame.Persisted -> onPersisted(frame.expenseId)
            // Chat-thread identity of the turn: stamp the user row and the
            // just-appended assistant item.
            is VoiceStreamFrame.ChatPersisted -> onChatPersisted(
                frame.turnId,
                frame.userMessageId,
                frame.assistantMessageId,
            )
            is VoiceStreamFrame.Report -> onReport(frame)
            is VoiceStreamFrame.ServerError -> {
                Napier.w("voice stream error: ${frame.code} ${frame.detail ?: ""}")
                // A server error ends the turn without adding any item to the timeline.
                finishTurn()
            }
            is VoiceStreamFrame.Closed -> {
                Napier.w("voice stream closed: ${frame.code} ${frame.reason ?: ""}")
                // A closed stream and a transport error both lead to the same reconnect path.
                onSessionLost()
            }
            is VoiceStreamFrame.ErrorFrame -> {
                Napier.w("voice stream transport error: ${frame.cause.message}")
                onSessionLost()
            }
        }
    }

    // A report from the stream becomes a live report card.
    private fun onReport(frame: VoiceStreamFrame.Report) {
        val liveId = "live-${Uuid.random()}"
        // Marking the report as the pending assistant row lets a following ChatPersisted frame
        // stamp it.
        pendingChatAssistantLiveId = liveId
        _liveItems.value += ConversationItem.Report(
            id = liveId,
            createdAt = Clock.System.now(),
            replyText = frame.replyText,
            report = frame.report,
        )
    }

    /** Stamp the server's chat-thread identity on the pending user row and
     *  on the just-appended assistant item of this turn. */
    private fun onChatPersisted(turnId: String, userMessageId: String?, assistantMessageId: String?) {
        // The pending ids are consumed even when the server sends no matching message id, so a
        // later turn's identity cannot land on this turn's rows.
        pendingChatUserLocalId?.let { localId ->
            pendingChatUserLocalId = null
            if (userMessageId != null) {
                chatRepository.stampTurnIdentity(localId, userMessageId, turnId)
            }
        }
        pendingChatAssistantLiveId?.let { liveId ->
            pendingChatAssistantLiveId = null
            if (assistantMessageId != null) {
                _liveItems.value = _liveItems.value.map { item ->
                    if (item.id == liveId) item.withChatIdentity(assistantMessageId, turnId) else item
                }
            }
        }
    }

    /** Bind the server-persisted expense id to the live card that drove this
     *  turn (so later edit/delete/revert target that row), then pull that
     *  row from the server for local sync. */
    private fun onPersisted(expenseId: String) {
        // Without a pending card, for example on a server-applied delete or revert, the row is
        // still synced but no card is bound.
        pendingCardLiveId?.let { liveId ->
            pendingCardLiveId = null
            savedExpenseIds[liveId] = expenseId
            stampSavedExpenseId(liveId, expenseId)
        }
        viewModelScope.launch {
            when (val result = expenseRepository.syncById(expenseId)) {
                is Result.Ok -> Unit
                is Result.Err -> Napier.w("voice expense sync failed: ${result.error}")
            }
        }
    }

    /** Terminal drop of an established session: cancel the frame reader and
     *  forwarder, reset the utterance state and reconnect through the
     *  tracked `connectJob`. No-op when not running or paused. */
    private fun onSessionLost() {
        // When paused, pause()'s pending teardown closes everything, and reconnecting here would
        // reopen the stream off-screen.
        if (!running || paused) return
        framesJob?.cancel()
        framesJob = null
        audioStreamJob?.cancel()
        audioStreamJob = null
        session = null
        streaming = false
        flushPreRoll = false
        // A dropped connection abandons any in-flight utterance, so the next VAD start is accepted
        // on the new session. The mic capture itself keeps running.
        uploading = false
        // The tracked job is replaced so that teardown can still cancel this reconnect.
        connectJob?.cancel()
        connectJob = viewModelScope.launch {
            connect()
        }
    }

    /** End of one turn's processing: stop the mic capture (or just reset the
     *  VAD when the mic is off) under `sessionMutex`, then show Ready unless
     *  the conversation was exited or muted meanwhile. */
    private fun finishTurn() {
        // These are cleared synchronously so that the next SpeechStarted is accepted even before
        // the locked cleanup runs.
        uploading = false
        streaming = false
        flushPreRoll = false
        viewModelScope.launch {
            sessionMutex.withLock {
                // When the mic is live, each finished turn stops the capture, so the next
                // utterance needs another startRecording(). The stream connection stays open
                // either way.
                if (!micActive) {
                    vadController.reset()
                    vad.reset()
                } else {
                    stopMicCapture()
                }
            }
            if (running && !muted) {
                _ui.value = _ui.value.copy(status = VoiceConversationStatus.Ready)
            }
        }
    }

    // Live card awaiting the server's persisted expense id.
    private var pendingCardLiveId: String? = null
    private var pendingChatAssistantLiveId: String? = null

    /** Live card id → saved expense id, used by correction/delete/revert
     *  to target the exact expense row. */
    internal val savedExpenseIds = mutableMapOf<String, String>()

    private var pendingUserTranscript: String? = null

    /** Append the assistant response to the live timeline. A `report` with a
     *  card becomes a report item and one without a card adds nothing;
     *  `create_category` refreshes the categories; `ok`/`correction` with data
     *  becomes or updates a transaction card; `delete` removes the newest card;
     *  `revert` undoes the last expense. Otherwise only the reply text is added.
     *  With [serverPersisted] the server already applied the change, so
     *  locally the card is only tracked and a deleted card's expense is only forgotten. */
    private fun appendResponse(payload: NluResponseDto, serverPersisted: Boolean) {
        val now = Clock.System.now()
        val liveId = "live-${Uuid.random()}"
        // Every branch that appends an item sets this again, so a later
        // chat identity never stamps a stale assistant row from an earlier turn.
        pendingChatAssistantLiveId = null
        val data = payload.data
        val isCorrection = payload.status.equals("correction", true)
        val isDelete = payload.status.equals("delete", true)
        val isRevert = payload.status.equals("revert", true)
        val isCreateCategory = payload.status.equals("create_category", true)
        // Latch the clarification state for the next typed turn's card id
        // (see [awaitingClarification]).
        awaitingClarification = payload.status.equals("needs_clarification", true)
        if (payload.status.equals("report", true)) {
            // A report status without a card returns before anything is appended, leaving no
            // assistant row for the chat identity to stamp.
            val reportCard = payload.card ?: return
            pendingChatAssistantLiveId = liveId
            _liveItems.value = _liveItems.value + ConversationItem.Report(
                id = liveId,
                createdAt = now,
                replyText = payload.replyText,
                report = reportCard.toDomain(),
            )
            return
        }
        // create_category returns before the data branches, so it never creates or edits a card,
        // even when data is present.
        if (isCreateCategory) {
            refreshCategories()
            val text = payload.replyText.trim()
            if (text.isNotEmpty()) {
                pendingChatAssistantLiveId = liveId
                _liveItems.value = _liveItems.value +
                    ConversationItem.Text(
                        id = liveId,
                        createdAt = now,
                        role = "assistant",
                        content = text,
                    )
            }
            return
        }
        // Explicitly named category: refresh the cached list now so the
        // edit screen's picker shows it.
        if (data?.categoryExplicit == true) refreshCategories()
        if (isDelete) {
            val current = _liveItems.value
            val targetIndex = current.indexOfLast { it is ConversationItem.Transaction }
            val list = current.toMutableList()
            var deletedId: String? = null
            if (targetIndex >= 0) {
                deletedId = list.removeAt(targetIndex).id
            }
            val text = payload.replyText.trim()
            if (text.isNotEmpty()) {
                pendingChatAssistantLiveId = liveId
                list.add(
                    ConversationItem.Text(
                        id = liveId,
                        createdAt = now,
                        role = "assistant",
                        content = text,
                    ),
                )
            }
            _liveItems.value = list
            // A server-applied delete only drops the local copy; otherwise the
            // expense is deleted through the repository.
            deletedId?.let { cardId ->
                savedExpenseIds.remove(cardId)?.let { savedId ->
                    if (serverPersisted) forgetLocalExpense(savedId) else deleteExpense(savedId)
                }
            }
            return
        }
        if (isRevert) {
            val text = payload.replyText.trim()
            if (text.isNotEmpty()) {
                pendingChatAssistantLiveId = liveId
                _liveItems.value = _liveItems.value +
                    ConversationItem.Text(
                        id = liveId,
                        createdAt = now,
                        role = "assistant",
                        content = text,
                    )
            }
            // A server-applied revert only needs the reply text. The local revert runs only for
            // responses the server did not apply.
            if (!serverPersisted) revertLastExpense()
            return
        }
        if (isCorrection && data != null) {
            val current = _liveItems.value
            // Prefer the card bound to the persisted expense id, then the
            // newest transaction card.
            val targetId = payload.persistedExpenseId
            // A persisted id that matches no card gives -1, which leads to the newest-card
            // fallback.
            var targetIndex = targetId?.let { savedId ->
                current.indexOfLast {
                    it is ConversationItem.Transaction && it.savedExpenseId == savedId
                }
            } ?: -1
            if (targetIndex < 0) {
                targetIndex = current.indexOfLast { it is ConversationItem.Transaction }
            }
            if (targetIndex >= 0) {
                val transaction = current[targetIndex] as ConversationItem.Transaction
                val list = current.toMutableList()
                // The corrected card takes the correction time as its createdAt.
                list[targetIndex] = transaction.copy(
                    transaction = data,
                    replyText = payload.replyText,
                    createdAt = now,
                )
                _liveItems.value = list
                // The card is bound to the correction's Persisted id through pendingCardLiveId.
                // stampSavedExpenseId does nothing when that id is unchanged.
                if (serverPersisted) {
                    // The server already edited the row; the Persisted id binds it to this card.
                    pendingCardLiveId = transaction.id
                    return
                }

                val savedId = savedExpenseIds[transaction.id]
                if (savedId != null) {
                    editExpense(savedId, data)
                    return
                }
                // No saved row for this card yet: save it now under the same card.
                saveExpense(data = data, createdAt = now, liveId = transaction.id)
                return
            }
        }
        // A correction with no transaction card on the live timeline falls through to here and is
        // shown as a new card.
        if (data != null &&
            (isCorrection || payload.status.equals("ok", true))
        ) {
            pendingChatAssistantLiveId = liveId
            _liveItems.value = _liveItems.value + ConversationItem.Transaction(
                id = liveId,
                createdAt = now,
                transaction = data,
                replyText = payload.replyText,
            )
            if (serverPersisted) {
                pendingCardLiveId = liveId
                return
            }
            saveExpense(data = data, createdAt = now, liveId = liveId)
            return
        }
        val text = payload.replyText.trim()
        if (text.isEmpty()) return
        pendingChatAssistantLiveId = liveId
        _liveItems.value = _liveItems.value + ConversationItem.Text(
            id = liveId,
            createdAt = now,
            role = "assistant",
            content = text,
        )
    }

    private fun saveExpense(data: TransactionDto, createdAt: Instant, liveId: String) {
        // The transcript is read now because the next turn may replace pendingUserTranscript
        // before this coroutine runs.
        val transcript = pendingUserTranscript
        viewModelScope.launch { saveExpense(data, transcript.orEmpty(), createdAt, liveId) }
    }

    // Resolve a category known only by name to its id via the local category
    // list: normalized exact match, then one refresh and a second lookup;
    // without a match the reference stays as it is.
    internal suspend fun resolveCategoryId(expense: Expense): Expense {
        val cat = expense.category ?: return expense
        val resolved = resolveCategoryRef(cat)
        // A copy is made only when resolution produced a different id.
        return if (resolved.id != cat.id) expense.copy(category = resolved) else expense
    }

    private suspend fun resolveCategoryRef(cat: CategoryRef): CategoryRef {
        // A reference that already has an id, or has a blank name, is returned unchanged without a
        // lookup.
        if (cat.id != null || cat.name.isBlank()) return cat
        val normalized = PersianText.normalize(cat.name)
        // A name that normalizes to nothing would compare equal to other empty names, so it is
        // left unresolved.
        if (normalized.isEmpty()) return cat
        val found = findCategory(normalized)
            ?: run {
                // The refresh result is ignored. A failed refresh just makes the second lookup
                // miss, and the reference stays name-only.
                categoryRepository.refresh()
                findCategory(normalized)
            }
        // The local code is kept when the matched category has none.
        return if (found != null) cat.copy(id = found.id, code = found.code ?: cat.code) else cat
    }

    private suspend fun findCategory(name: String): Category? =
        categoryRepository.observe().first().firstOrNull {
            PersianText.normalize(it.name) == name
        }

    internal fun stampSavedExpenseId(liveId: String, expenseId: String) {
        val current = _liveItems.value
        val idx = current.indexOfFirst {
            it is ConversationItem.Transaction && it.id == liveId
        }
        if (idx >= 0) {
            val tx = current[idx] as ConversationItem.Transaction
            // Nothing is written when the id is already set, so repeated Persisted frames do not
            // re-emit the timeline.
            if (tx.savedExpenseId != expenseId) {
                val list = current.toMutableList()
                list[idx] = tx.copy(savedExpenseId = expenseId)
                _liveItems.value = list
            }
        }
    }

    private fun editExpense(savedId: String, data: TransactionDto) {
        viewModelScope.launch {
            val patch = data.toPatch()
            val category = patch.category?.let { resolveCategoryRef(it) }
            when (val result = expenseRepository.edit(savedId, patch.copy(category = category))) {
                is Result.Ok -> Unit
                is Result.Err -> Napier.w("voice expense edit failed: ${result.error}")
            }
        }
    }

    private fun deleteExpense(savedId: String) {
        viewModelScope.launch {
            when (val result = expenseRepository.delete(savedId)) {
                is Result.Ok -> Unit
                is Result.Err -> Napier.w("voice expense delete failed: ${result.error}")
            }
        }
    }

    /** The server committed this delete; only the local copy is dropped. */
    private fun forgetLocalExpense(savedId: String) {
        viewModelScope.launch {
            expenseRepository.forgetLocal(savedId)
        }
    }

    private fun revertLastExpense() {
        viewModelScope.launch {
            // The newest card is the target, using the map first and then the card's own field. A
            // card with neither falls back to the newest stored expense by createdAt.
            val targetId = _liveItems.value
                .filterIsInstance<ConversationItem.Transaction>()
                .lastOrNull()
                ?.let { tx -> savedExpenseIds[tx.id] ?: tx.savedExpenseId }
                ?: expenseRepository.observe().first().maxByOrNull { it.createdAt }?.id
            if (targetId == null) {
                Napier.w("voice revert: no target expense")
                return@launch
            }
            when (val result = expenseRepository.revert(targetId)) {
                is Result.Ok -> Unit
                is Result.Err -> Napier.w("voice revert failed: ${result.error}")
            }
        }
    }

    /**
     * Delete the turn containing [item] together with its saved expense.
     * A failure raises the delete-error flag in [ui].
     */
    fun deleteTurn(item: ConversationItem) {
        val card = items.value.filterIsInstance<ConversationItem.Transaction>()
            .firstOrNull { it.id == item.id || item.turnId != null && it.turnId == item.turnId }
        viewModelScope.launch { deleteTurn(item.serverMessageId, item, card?.savedExpenseId) }
    }

    /** Dismiss the delete-failure alert. */
    fun dismissDeleteError() {
        _ui.value = _ui.value.copy(deleteFailed = false)
    }

    private fun refreshCategories() {
        viewModelScope.launch {
            when (val result = categoryRepository.refresh()) {
                is Result.Ok -> Unit
                is Result.Err -> Napier.w("voice category refresh failed: ${result.error}")
            }
        }
    }

    private fun TransactionDto.toPatch(): ExpensePatch {
        val ref = parseCategoryRef(category)
        val kind = parseExpenseKind(kind, ref)
        // An unparsable date, such as an empty string, becomes null instead of failing the whole edit.
        val date = runCatching { LocalDate.parse(date) }.getOrNull()
        return ExpensePatch(
            kind,
            product,
            quantity,
            unit,
            price,
            parseCurrency(currency),
            ref,
            beneficiary.toDomain(),
            date,
            confidence,
        )
    }

    override fun onCleared() {
        // viewModelScope is already cancelled here, so the teardown runs in a scope of its own.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            stopSession()
        }
        vad.close()
        super.onCleared()
    }

    private companion object {
        // Number of audio chunks kept before speech start and flushed when
        // the VAD signals the start of an utterance.
        const val PRE_ROLL_CHUNKS = 19

        // How long to keep forwarding audio after SpeechEnded fires before
        // the utterance is ended on the stream.
        const val SPEECH_END_HANGOVER_MS = 250L
    }
}
