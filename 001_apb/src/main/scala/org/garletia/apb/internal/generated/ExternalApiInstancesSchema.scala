/*
 * Returns a draft-07 JSON Schema, as one string, for a document holding an "instances" array of
 * external API instances. Each definition also carries a JSON-LD "@context" that maps its property
 * names to vocabulary terms. Data nests four levels deep: an instance holds policies, and each
 * policy holds a policy definition, rules and policy metadata, which in turn holds provenance.
 * Nothing here is parsed, checked or cached; the text is rebuilt on each call and handed over as
 * is.
 */
package org.garletia.apb.internal.generated

object ExternalApiInstancesSchema {

  /**
   * This is a def, so each call builds a new string; callers needing it repeatedly should keep the
   * result.
   */
  def schema: String =
    // The s interpolator turns "$$" into a single "$", producing the literal "$schema" and "$ref"
    // keys; a lone "$" here would be read as interpolation. stripMargin drops the leading
    // whitespace and "|" on each line. Every "$ref" points at "#/definitions/<name>", so renaming
    // a definition means updating each reference to it. The policy "metadata" key maps to
    // management:policyMetadata, not management:metadata as on instances, which keeps the two
    // metadata kinds as distinct terms. ExternalInstanceMetadata and Provenance use the api
    // vocabulary, while the rest use management. Both metadata definitions share Provenance.
    // PolicyDefinition.configuration accepts any object, and createdAt is a plain string with no
    // format check.
    s"""{
                         |  "$$schema": "https://json-schema.org/draft-07/schema",
                         |  "@context": {
                         |    "management": "http://anypoint.com/vocabs/management#",
                         |    "api": "http://anypoint.com/vocabs/api#",
                         |    "instances": "management:instances"
                         |  },
                         |  "properties": {
                         |    "instances": {
                         |      "type": "array",
                         |      "items": {
                         |        "$$ref": "#/definitions/ExternalAPIInstance"
                         |      }
                         |    }
                         |  },
                         |  "definitions": {
                         |    "ExternalAPIInstance": {
                         |      "@context": {
                         |        "management": "http://anypoint.com/vocabs/management#",
                         |        "@type": "management:ExternalAPIInstance",
                         |        "id": "management:id",
                         |        "name": "management:name",
                         |        "consumerUrl": "management:consumerUrl",
                         |        "tags": "management:tags",
                         |        "policies": "management:policies",
                         |        "metadata": "management:metadata"
                         |      },
                         |      "properties": {
                         |        "id": {
                         |          "type": "string"
                         |        },
                         |        "name": {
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
                         |        "policies": {
                         |          "type": "array",
                         |          "items": {
                         |            "$$ref": "#/definitions/ExternalInstancePolicy"
                         |          }
                         |        },
                         |        "metadata": {
                         |          "$$ref": "#/definitions/ExternalInstanceMetadata"
                         |        }
                         |      }
                         |    },
                         |    "ExternalInstancePolicy": {
                         |      "@context": {
                         |        "management": "http://anypoint.com/vocabs/management#",
                         |        "@type": "management:ExternalPolicy",
                         |        "policy": "management:policy",
                         |        "rules": "management:rules",
                         |        "metadata": "management:policyMetadata"
                         |      },
                         |      "properties": {
                         |        "policy": {
                         |          "$$ref": "#/definitions/PolicyDefinition"
                         |        },
                         |        "rules": {
                         |          "type": "array",
                         |          "items": {
                         |            "$$ref": "#/definitions/ExternalInstancePolicyRule"
                         |          }
                         |        },
                         |        "metadata": {
                         |          "$$ref": "#/definitions/ExternalInstancePolicyMetadata"
                         |        }
                         |      }
                         |    },
                         |    "PolicyDefinition": {
                         |      "@context": {
                         |        "management": "http://anypoint.com/vocabs/management#",
                         |        "@type": "management:PolicyDefinition",
                         |        "categories": "management:categories",
                         |        "label": "management:label",
                         |        "configuration": "management:configuration"
                         |      },
                         |      "properties": {
                         |        "categories": {
                         |          "type": "array",
                         |          "items": {
                         |            "type": "string"
                         |          }
                         |        },
                         |        "label": {
                         |          "type": "string"
                         |        },
                         |        "configuration": {
                         |          "type": "object"
                         |        }
                         |      }
                         |    },
                         |    "ExternalInstancePolicyRule": {
                         |      "@context": {
                         |        "management": "http://anypoint.com/vocabs/management#",
                         |        "@type": "management:ExternalPolicyRule",
                         |        "path": "management:path",
                         |        "method": "management:method"
                         |      },
                         |      "properties": {
                         |        "path": {
                         |          "type": "string"
                         |        },
                         |        "method": {
                         |          "type": "string"
                         |        }
                         |      }
                         |    },
                         |    "ExternalInstancePolicyMetadata": {
                         |      "@context": {
                         |        "management": "http://anypoint.com/vocabs/management#",
                         |        "@type": "management:ExternalPolicyMetadata",
                         |        "provenance": "management:provenance"
                         |      },
                         |      "properties": {
                         |        "provenance": {
                         |          "$$ref": "#/definitions/Provenance"
                         |        }
                         |      }
                         |    },
                         |    "ExternalInstanceMetadata": {
                         |      "@context": {
                         |        "api": "http://anypoint.com/vocabs/api#",
                         |        "@type": "api:ExternalInstanceMetadata",
                         |        "provenance": "api:provenance"
                         |      },
                         |      "properties": {
                         |        "provenance": {
                         |          "$$ref": "#/definitions/Provenance"
                         |        }
                         |      }
                         |    },
                         |    "Provenance": {
                         |      "@context": {
                         |        "api": "http://anypoint.com/vocabs/api#",
                         |        "@type": "api:Provenance",
                         |        "id": "api:id",
                         |        "provider": "api:provider",
                         |        "platform": "api:platform",
                         |        "url": "api:url",
                         |        "createdAt": "api:createdAt"
                         |      },
                         |      "properties": {
                         |        "id": {
                         |          "type": "string"
                         |        },
                         |        "provider": {
                         |          "type": "string"
                         |        },
                         |        "platform": {
                         |          "type": "string"
                         |        },
                         |        "url": {
                         |          "type": "string"
                         |        },
                         |        "createdAt": {
                         |          "type": "string"
                         |        }
                         |      }
                         |    }
                         |  }
                         |}
                         |""".stripMargin
}
