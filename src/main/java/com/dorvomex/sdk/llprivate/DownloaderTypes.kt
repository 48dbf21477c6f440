package com.dorvomex.sdk.llprivate

/** Makes the ID that tells this installation apart in analytics events. */
interface InstallIDGenerator

class InstallIDGeneratorImpl : InstallIDGenerator

/** Downloads a venue version's key list. */
interface KeyListDownloader

class KeyListDownloaderImpl : KeyListDownloader

/** Downloads a venue's sprite sheet. */
interface SpriteSheetFileDownloader

class SpriteSheetFileDownloaderImpl : SpriteSheetFileDownloader
