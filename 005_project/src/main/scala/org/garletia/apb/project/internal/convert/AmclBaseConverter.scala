/*
 * Combines the core converter with the five AMCL converters into one trait for a single mix-in.
 */
package org.garletia.apb.project.internal.convert

import amf.core.internal.convert.CoreBaseConverter

trait AmclBaseConverter
    extends CoreBaseConverter
    with AmclInstanceConverter
    with AmclPolicyConverter
    with AmclRuleConverter
    with AmclRouteConverter
    with AmclPolicyRefConverter
