// Stand-in for the Meiqia customer chat SDK (not served): a chat agent (none serves locally).
package com.meiqia.core.bean;

public class MQAgent {
}
