/*
 * Empty marker interface; implementing it adds no members or behaviour.
 */
package com.dorlevia.soc_epod.dagger2

interface Injectable
