package org.garletia.apb.project.internal.convert

import amf.core.internal.convert.CoreBaseClientConverter

/**
 * Single shared object mixing ManagementBaseConverter and CoreBaseClientConverter, in that order.
 */
object ManagementClientConverters extends ManagementBaseConverter with CoreBaseClientConverter
