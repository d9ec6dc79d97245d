/*
 * Photo message sent by the main character; the constructor fixes its type to ROLE_PHOTO.
 */
package com.branetix.extramessage.entity.response.script.role;

import com.branetix.extramessage.entity.response.script.MessageType;

public class RolePhotoMessageEntity extends BaseRoleMessageEntity {
    public RolePhotoMessageEntity() {
        super.setType(MessageType.ROLE_PHOTO);
    }
}
