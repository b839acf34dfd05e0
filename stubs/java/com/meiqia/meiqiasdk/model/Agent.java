// Stand-in for the Meiqia customer chat SDK (not served): the agent of a conversation (none serves locally).
package com.meiqia.meiqiasdk.model;

public class Agent {
}
