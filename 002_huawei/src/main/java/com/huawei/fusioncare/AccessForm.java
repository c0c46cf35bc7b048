/*
 * Lombok generates getters, setters, a builder and both constructors for this mutable description
 * of one form attribute. It holds display settings, validation regexes, Zh and En labels, and
 * example values.
 */
package com.huawei.fusioncare;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@Setter
@Getter
@NoArgsConstructor
@AllArgsConstructor
public class AccessForm {
    private String attrId;
    private String displayType;
    private boolean required;
    private int displayIndex;
    private String defaultValue;
    private String validateRegex;
    private String validateRegexEn;
    private String validateRegexCn;
    private String nameZh;
    private String nameEn;
    private String tagZh;
    private String tagEn;
    private String ext;
    private String extData;
    private String exampleValue;
    private String boundItemIds;
    /**
     * Nests further AccessForm lists under String keys, forming a tree; no default is set, so it
     * stays null unless assigned.
     */
    private Map<String, List<AccessForm>> child;
    
}
