/*
 * Declares an empty marker interface with no members to implement.
 */
package com.dorlevia.soc_epod.dagger2

interface AppInjector
