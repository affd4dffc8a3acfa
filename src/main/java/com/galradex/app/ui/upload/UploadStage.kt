/*
 * Names the stages of an upload, including the Success and Failed outcomes.
 */
package com.galradex.app.ui.upload

enum class UploadStage { Idle, Picking, Signing, Uploading, Creating, Success, Failed }
