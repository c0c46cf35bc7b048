/*
 * Pairs one node id with its items, both held as plain strings. A hand-written builder creates
 * instances, and the setters keep the fields mutable after building.
 */
package com.huawei.tool.bean;

/**
 * 节点与项目一对多的自定义封装
 *
 */
public class NodeItems {
    private String nodeId;
    private String items;

    /**
     * Package-private, so code outside this package creates instances through builder().
     */
    NodeItems(String nodeId, String items) {
        this.nodeId = nodeId;
        this.items = items;
    }

    /**
     * builder
     * @return NodeItemsBuilder
     */
    public static NodeItemsBuilder builder() {
        return new NodeItemsBuilder();
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getItems() {
        return items;
    }

    /**
     * NodeItemsBuilder
     */
    public static class NodeItemsBuilder {
        private String nodeId;
        private String items;

        /**
         * Package-private; outside code gets a builder from NodeItems.builder().
         */
        NodeItemsBuilder() {
        }

        public NodeItemsBuilder nodeId(String nodeId) {
            this.nodeId = nodeId;
            return this;
        }

        public NodeItemsBuilder items(String items) {
            this.items = items;
            return this;
        }

        /**
         * Each call creates a new NodeItems from the current values, so one builder can produce
         * several instances. Fields never set stay null.
         */
        public NodeItems build() {
            return new NodeItems(this.nodeId, this.items);
        }

        @Override
        public String toString() {
            // Shows the builder's pending values, with unset fields printed as "null".
            return "NodeItems.NodeItemsBuilder(nodeId=" + this.nodeId + ", items=" + this.items + ")";
        }
    }
}
