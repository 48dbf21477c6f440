package com.tornetec.android.totoro.ai_assistant.viewmodel
