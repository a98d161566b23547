/*
 * Holds a JSON Schema (draft-07) document, kept as one Scala string, that describes a set of
 * service instances and policy templates and pairs each definition with a JSON-LD style @context
 * mapping its keys to vocabulary terms. The object exposes the text through a single method and
 * does no parsing or validation of its own; a caller must hand the string to a JSON Schema library
 * or a JSON-LD processor. Every nested shape is declared once under "definitions" and reached by
 * "$ref", so editing a definition changes each place that refers to it.
 */
package org.garletia.apb.internal.generated

/**
 * Serves only as a container for the schema text and keeps no state. Inside the schema,
 * "instances" and "policy-templates" are maps whose keys are free, because the pattern ".*"
 * matches every key. Each value must match Instance or PolicyTemplate. Instance reaches Asset,
 * TlsContext, Metadata, Service, Route and Policy, and Route in turn reaches RouteRules and
 * RouteService. No top-level key is required, so the empty object {} passes validation.
 */
object AmclSchema {
  /**
   * Rebuilds the string on each call because it is a def, so stripMargin runs again every time.
   * stripMargin drops each line's leading whitespace up to and including the first '|'. The
   * opening "{" line has no margin and is kept as written. Any line added later must keep its '|'
   * margin, or its indentation ends up in the text. A value that starts with '|' would also lose
   * that character.
   */
  def amcl110 =
      """{
                          |  "$schema": "https://json-schema.org/draft-07/schema",
                          |  "$id": "http://anypoint.com/vocabs/service/1.1.0/Instance",
                          |  "@context": {
                          |    "@type": [
                          |      "http://anypoint.com/vocabs/service#ServiceInstances"
                          |    ],
                          |    "serviceInstances": "http://anypoint.com/vocabs/service#serviceInstances",
                          |    "instances": "http://anypoint.com/vocabs/service#instances",
                          |    "policy-templates": "http://anypoint.com/vocabs/service#policyTemplates"
                          |  },
                          |  "type": "object",
                          |  "properties": {
                          |    "serviceInstances": {
                          |      "type": "string"
                          |    },
                          |    "instances": {
                          |      "type": "object",
                          |      "patternProperties": {
                          |        ".*": {
                          |          "$ref": "#/definitions/Instance"
                          |        }
                          |      }
                          |    },
                          |    "policy-templates": {
                          |      "type": "object",
                          |      "patternProperties": {
                          |        ".*": {
                          |          "$ref": "#/definitions/PolicyTemplate"
                          |        }
                          |      }
                          |    }
                          |  },
                          |  "definitions": {
                          |    "Instance": {
                          |      "@context": {
                          |        "@base": "http://anypoint.com/vocabs/service#",
                          |        "@type": [
                          |          "http://anypoint.com/vocabs/service#Instance"
                          |        ],
                          |        "asset": "http://anypoint.com/vocabs/service#asset",
                          |        "label": "http://anypoint.com/vocabs/service#label",
                          |        "consumerUrl": "http://anypoint.com/vocabs/service#consumerUrl",
                          |        "tags": "http://anypoint.com/vocabs/service#tags",
                          |        "contractApprovalMethod": "http://anypoint.com/vocabs/service#contractApprovalMethod",
                          |        "providerId": "http://anypoint.com/vocabs/service#providerId",
                          |        "address": "http://anypoint.com/vocabs/service#address",
                          |        "tlsContext": "http://anypoint.com/vocabs/service#tlsContext",
                          |        "metadata": "http://anypoint.com/vocabs/service#metadata",
                          |        "services": "http://anypoint.com/vocabs/service#services",
                          |        "routes": "http://anypoint.com/vocabs/service#routes",
                          |        "policies": "http://anypoint.com/vocabs/service#policies"
                          |      },
                          |      "type": "object",
                          |      "properties": {
                          |        "asset": {
                          |          "$ref": "#/definitions/Asset"
                          |        },
                          |        "label": {
                          |          "type": "string"
                          |        },
                          |        "consumerUrl": {
                          |          "type": "string"
                          |        },
                          |        "tags": {
                          |          "type": "array",
                          |          "items": {
                          |            "type": "string"
                          |          }
                          |        },
                          |        "contractApprovalMethod": {
                          |          "type": "string",
                          |          "enum": [
                          |            "automatic",
                          |            "manual"
                          |          ]
                          |        },
                          |        "providerId": {
                          |          "type": "string"
                          |        },
                          |        "address": {
                          |          "type": "string"
                          |        },
                          |        "tlsContext": {
                          |          "$ref": "#/definitions/TlsContext"
                          |        },
                          |        "metadata": {
                          |          "$ref": "#/definitions/Metadata"
                          |        },
                          |        "services": {
                          |          "type": "object",
                          |          "patternProperties": {
                          |            ".*": {
                          |              "$ref": "#/definitions/Service"
                          |            }
                          |          }
                          |        },
                          |        "routes": {
                          |          "type": "array",
                          |          "items": {
                          |            "$ref": "#/definitions/Route"
                          |          }
                          |        },
                          |        "policies": {
                          |          "type": "array",
                          |          "items": {
                          |            "$ref": "#/definitions/Policy"
                          |          }
                          |        }
                          |      }
                          |    },
                          |    "PolicyTemplate": {
                          |      "@context": {
                          |        "@type": [
                          |          "http://anypoint.com/vocabs/service#PolicyTemplate"
                          |        ],
                          |        "ref": "http://anypoint.com/vocabs/service#ref",
                          |        "name": "http://anypoint.com/vocabs/service#name",
                          |        "categories": "http://anypoint.com/vocabs/service#categories"
                          |      },
                          |      "type": "object",
                          |      "properties": {
                          |        "ref": {
                          |          "$ref": "#/definitions/Ref"
                          |        },
                          |        "name": {
                          |          "type": "string"
                          |        },
                          |        "categories": {
                          |          "type": "array",
                          |          "items": {
                          |            "type": "string"
                          |          }
                          |        }
                          |      }
                          |    },
                          |    "Asset": {
                          |      "type": "object",
                          |      "properties": {
                          |        "ref": {
                          |          "$ref": "#/definitions/Ref"
                          |        }
                          |      },
                          |      "required": [
                          |        "ref"
                          |      ]
                          |    },
                          |    "Ref": {
                          |      "type": "object",
                          |      "properties": {
                          |        "name": {
                          |          "type": "string"
                          |        }
                          |      },
                          |      "required": [
                          |        "name"
                          |      ]
                          |    },
                          |    "TlsContext": {
                          |      "type": "object",
                          |      "properties": {
                          |        "ref": {
                          |          "$ref": "#/definitions/Ref"
                          |        }
                          |      },
                          |      "required": [
                          |        "ref"
                          |      ]
                          |    },
                          |    "Metadata": {
                          |      "@context": {
                          |        "@type": [
                          |          "http://anypoint.com/vocabs/service#Metadata"
                          |        ],
                          |        "provider": "http://anypoint.com/vocabs/service#provider",
                          |        "platform": "http://anypoint.com/vocabs/service#platform",
                          |        "provenance": "http://anypoint.com/vocabs/service#provenance"
                          |      },
                          |      "type": "object",
                          |      "properties": {
                          |        "provider": {
                          |          "type": "string"
                          |        },
                          |        "platform": {
                          |          "type": "string"
                          |        },
                          |        "provenance": {
                          |          "type": "object",
                          |          "properties": {
                          |            "id": {
                          |              "type": "string"
                          |            }
                          |          }
                          |        }
                          |      }
                          |    },
                          |    "Service": {
                          |      "@context": {
                          |        "@type": [
                          |          "http://anypoint.com/vocabs/service#Service"
                          |        ],
                          |        "address": "http://anypoint.com/vocabs/service#address",
                          |        "label": "http://anypoint.com/vocabs/service#label",
                          |        "tlsContext": "http://anypoint.com/vocabs/service#tlsContext",
                          |        "policies": "http://anypoint.com/vocabs/service#policies"
                          |      },
                          |      "type": "object",
                          |      "properties": {
                          |        "address": {
                          |          "type": "string"
                          |        },
                          |        "label": {
                          |          "type": "string"
                          |        },
                          |        "tlsContext": {
                          |          "$ref": "#/definitions/TlsContext"
                          |        },
                          |        "policies": {
                          |          "type": "array",
                          |          "items": {
                          |            "$ref": "#/definitions/Policy"
                          |          }
                          |        }
                          |      }
                          |    },
                          |    "Route": {
                          |      "@context": {
                          |        "@type": [
                          |          "http://anypoint.com/vocabs/service#Route"
                          |        ],
                          |        "label": "http://anypoint.com/vocabs/service#label",
                          |        "rules": "http://anypoint.com/vocabs/service#rules",
                          |        "services": "http://anypoint.com/vocabs/service#services"
                          |      },
                          |      "type": "object",
                          |      "properties": {
                          |        "label": {
                          |          "type": "string"
                          |        },
                          |        "rules": {
                          |          "$ref": "#/definitions/RouteRules"
                          |        },
                          |        "services": {
                          |          "type": "array",
                          |          "items": {
                          |            "$ref": "#/definitions/RouteService"
                          |          }
                          |        }
                          |      }
                          |    },
                          |    "RouteRules": {
                          |      "@context": {
                          |        "@type": [
                          |          "http://anypoint.com/vocabs/service#Rule"
                          |        ],
                          |        "path": "http://anypoint.com/vocabs/service#path",
                          |        "methods": "http://anypoint.com/vocabs/service#methods",
                          |        "host": "http://anypoint.com/vocabs/service#host",
                          |        "headers": "http://anypoint.com/vocabs/service#headers"
                          |      },
                          |      "type": "object",
                          |      "properties": {
                          |        "path": {
                          |          "type": "string"
                          |        },
                          |        "methods": {
                          |          "type": "string"
                          |        },
                          |        "host": {
                          |          "type": "string"
                          |        },
                          |        "headers": {
                          |          "type": "object",
                          |          "additionalProperties": true
                          |        }
                          |      }
                          |    },
                          |    "RouteService": {
                          |      "@context": {
                          |        "@type": [
                          |          "http://anypoint.com/vocabs/service#RouteService"
                          |        ],
                          |        "ref": "http://anypoint.com/vocabs/service#ref",
                          |        "weight": "http://anypoint.com/vocabs/service#weight"
                          |      },
                          |      "type": "object",
                          |      "properties": {
                          |        "ref": {
                          |          "$ref": "#/definitions/Ref"
                          |        },
                          |        "weight": {
                          |          "type": "integer"
                          |        }
                          |      },
                          |      "required": [
                          |        "ref"
                          |      ]
                          |    },
                          |    "Policy": {
                          |      "@context": {
                          |        "@type": [
                          |          "http://anypoint.com/vocabs/service/policy#Policy"
                          |        ],
                          |        "policy": "http://anypoint.com/vocabs/service/policy#policy",
                          |        "rules": "http://anypoint.com/vocabs/service/policy#rules",
                          |        "scope": "http://anypoint.com/vocabs/service/policy#scope",
                          |        "status": "http://anypoint.com/vocabs/service/policy#status",
                          |        "order": "http://anypoint.com/vocabs/service/policy#order",
                          |        "applicationStatus": "http://anypoint.com/vocabs/service/policy#applicationStatus",
                          |        "metadata": "http://anypoint.com/vocabs/service/policy#metadata",
                          |        "updatedDate": "http://anypoint.com/vocabs/service/policy#updatedDate",
                          |        "configuration": "http://anypoint.com/vocabs/service/policy#configuration"
                          |      },
                          |      "type": "object",
                          |      "properties": {
                          |        "policy": {
                          |          "$ref": "#/definitions/PolicyDefinition"
                          |        },
                          |        "configuration": {
                          |          "$ref": "#/definitions/Configuration"
                          |        },
                          |        "rules": {
                          |          "type": "array",
                          |          "items": {
                          |            "$ref": "#/definitions/Rule"
                          |          }
                          |        },
                          |        "scope": {
                          |          "type": "string",
                          |          "enum": [
                          |            "instance",
                          |            "service",
                          |            "gateway",
                          |            "route"
                          |          ]
                          |        },
                          |        "status": {
                          |          "type": "string",
                          |          "enum": [
                          |            "enabled",
                          |            "disabled"
                          |          ]
                          |        },
                          |        "order": {
                          |          "type": "integer"
                          |        },
                          |        "applicationStatus": {
                          |          "type": "string",
                          |          "enum": [
                          |            "applying",
                          |            "applied",
                          |            "failed",
                          |            "synced"
                          |          ]
                          |        },
                          |        "metadata": {
                          |          "$ref": "#/definitions/Metadata"
                          |        },
                          |        "updatedDate": {
                          |          "type": "string"
                          |        }
                          |      },
                          |      "required": [
                          |        "policy"
                          |      ]
                          |    },
                          |    "PolicyDefinition": {
                          |      "@context": {
                          |        "@type": [
                          |          "http://anypoint.com/vocabs/service/policy#PolicyDefinition"
                          |        ],
                          |        "ref": "http://anypoint.com/vocabs/service/policy#ref",
                          |        "label": "http://anypoint.com/vocabs/service/policy#label",
                          |        "configuration": "http://anypoint.com/vocabs/service/policy#configuration"
                          |      },
                          |      "type": "object",
                          |      "properties": {
                          |        "ref": {
                          |          "$ref": "#/definitions/PolicyRef"
                          |        },
                          |        "label": {
                          |          "type": "string"
                          |        },
                          |        "configuration": {
                          |          "$ref": "#/definitions/Configuration"
                          |        }
                          |      },
                          |      "required": [
                          |        "ref"
                          |      ]
                          |    },
                          |    "Configuration": {
                          |      "@context": {
                          |        "@type": [
                          |          "http://anypoint.com/vocabs/service/policy#Configuration"
                          |        ]
                          |      },
                          |      "type": "object",
                          |      "additionalProperties": true
                          |    },
                          |    "PolicyRef": {
                          |      "@context": {
                          |        "@type": [
                          |          "http://anypoint.com/vocabs/service/policy#Ref"
                          |        ],
                          |        "name": "http://anypoint.com/vocabs/service/policy#name"
                          |      },
                          |      "type": "object",
                          |      "properties": {
                          |        "name": {
                          |          "type": "string"
                          |        }
                          |      },
                          |      "required": [
                          |        "name"
                          |      ]
                          |    },
                          |    "Rule": {
                          |      "@context": {
                          |        "@type": [
                          |          "http://anypoint.com/vocabs/service/policy#Rule"
                          |        ],
                          |        "path": "http://anypoint.com/vocabs/service/policy#path",
                          |        "methods": "http://anypoint.com/vocabs/service/policy#methods",
                          |        "host": "http://anypoint.com/vocabs/service/policy#host",
                          |        "headers": "http://anypoint.com/vocabs/service/policy#headers"
                          |      },
                          |      "type": "object",
                          |      "properties": {
                          |        "path": {
                          |          "type": "string"
                          |        },
                          |        "methods": {
                          |          "type": "string"
                          |        },
                          |        "host": {
                          |          "type": "string"
                          |        },
                          |        "headers": {
                          |          "type": "object",
                          |          "additionalProperties": true
                          |        }
                          |      }
                          |    }
                          |  }
                          |}""".stripMargin

}
