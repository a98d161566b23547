/*
 * Declares six traits, each empty, with no members or conversions.
 */
package org.garletia.apb.project.internal.convert

trait AmclInstanceConverter

trait AmclPolicyConverter

trait AmclRuleConverter

trait AmclRouteConverter

trait AmclPolicyRefConverter

trait ManagementBaseConverter
