package com.dorribex.app.di

import org.koin.core.module.Module

/**
 * Shared Koin module list.
 */
fun appModules(): List<Module> = listOf(dataModule, domainModule, presentationModule, platformModule)
